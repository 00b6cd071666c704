/*
 * Splash screen that only lets the user into MainActivity once a stored consent flag is set. If
 * the "agreement" preference is "true", a delayed task opens MainActivity after 2000 ms and
 * finishes this activity. Otherwise the agreement dialog appears, and its agree button stores the
 * flag and schedules the same delayed launch. Disagreeing opens a second dialog that either
 * reopens the agreement dialog or finishes the activity, so the two can alternate until the user
 * agrees or quits. The pending launch lives on delayHandler, which each scheduling path clears
 * first and onDestroy clears again.
 */
package com.gartara.jhome.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.web.UrlToWebActivity;
import com.gartara.jhome.utils.DataUtils;
import com.gartara.jhome.utils.app.LocaleUtil;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;

public class SplashActivity extends AppCompatActivity {

    private AlertDialog settingDialog;
    /**
     * A no-argument Handler binds to the looper of the thread building the activity, so the posted
     * launches run on the UI thread.
     */
    private Handler delayHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag only exists from API 23 onward, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_splash);
        RelativeLayout rlSplash = findViewById(R.id.rlSplash);
        // This is a substring test, so any company string containing "AM" gets the primary-colour
        // background.
        if (XJApiManager.getCompany().contains("AM")) {
            rlSplash.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        String agreement = SharedPrefUtils.getString("agreement");
        // Only the exact, case-sensitive value "true" counts as consent; any other stored value
        // shows the dialog again.
        if (!agreement.equals("true")) {
            // 请同意协议
            showAgreementDialog();
        } else {
            // Clearing first keeps at most one launch queued, so MainActivity cannot be started
            // twice.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }, 2000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showAgreementDialog() {
        String appName = getString(R.string.app_name);
        String language = LocaleUtil.getLanguageStr(this);
        // Empty defaults mean that a language matching none of the three checks leaves both link
        // targets empty.
        String userAgreementUrl = "";
        String privacyUrl = "";
        // Both Chinese variants point to the same two documents; only English gets different ones.
        if (language.contains("zh-Hans")) { //简体中文
            userAgreementUrl = "http://docs.example/file/cloud/5f63a4dd4230473281da045d866be646.html";
            privacyUrl = "http://docs.example/file/cloud/50ff8e16ff034e7c88e503fb1cf5a8a9.html";
        } else if (language.contains("zh-Hant")) { //繁体中文
            userAgreementUrl = "http://docs.example/file/cloud/5f63a4dd4230473281da045d866be646.html";
            privacyUrl = "http://docs.example/file/cloud/50ff8e16ff034e7c88e503fb1cf5a8a9.html";
        } else if (language.contains("en")) { //英文
            userAgreementUrl = "http://docs.example/file/cloud/7549158e21464bd9ae3f976bcfe12957.html";
            privacyUrl = "http://docs.example/file/cloud/6c5d62eebc60405484475f8eca0c002f.html";
        }
        // The click handler below captures these, so it needs effectively final copies of the
        // reassigned locals.
        String finalUserAgreementUrl = userAgreementUrl;
        String finalPrivacyUrl = privacyUrl;
        SpannableString spannableString = DataUtils.getLinkString(String.format(getString(R.string.privacy_alert_msg), appName), getResources().getColor(R.color.colorPrimary), index -> new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The index given to the span factory picks the target: 0 opens the privacy
                // policy, 1 the user agreement, and any other index does nothing.
                switch (index) {
                    case 0:
                        UrlToWebActivity.startAction(SplashActivity.this, R.string.privacy, finalPrivacyUrl);
                        break;
                    case 1:
                        UrlToWebActivity.startAction(SplashActivity.this, R.string.user_agreement, finalUserAgreementUrl);
                        break;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are underlined in addition to the primary colour passed to getLinkString.
                ds.setUnderlineText(true);
            }
        });

        // Because the dialog is built non-cancelable, the user has to answer it with either the
        // agree or the disagree button.
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.user_agreement_and_privacy_policy))
                .setInput(null)
                .setMessage(spannableString, true)
                .setConfirm(getString(R.string.agree))
                .setCancel(getString(R.string.disagree))
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // The flag is saved before the delay starts, so even if the activity is
                        // destroyed during the wait, the next launch skips the dialog.
                        SharedPrefUtils.putString("agreement", "true");
                        //  用户同意后在2秒后进入主页
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(() -> {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }, 2000);
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        // 不同意协议则看协议说明
                        showLoadDialog();
                    }
                }).show();
    }

    private void showLoadDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setInput(null)
                .setMessage(getString(R.string.privacy_require_msg, getString(R.string.app_name)))
                .setConfirm(getString(R.string.got_it))
                .setCancel(getString(R.string.quit))
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // This rebuilds the agreement dialog from scratch, so the URLs are chosen
                        // again for the current language.
                        showAgreementDialog();
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        // Quitting finishes the splash without starting MainActivity and without
                        // storing consent.
                        finish();
                    }
                });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops any queued launch, so a delayed task cannot start MainActivity after the
        // splash is gone.
        delayHandler.removeCallbacksAndMessages(null);
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
    }
}
