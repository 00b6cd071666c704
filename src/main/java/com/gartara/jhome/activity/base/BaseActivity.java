/*
 * Supplies the behaviour every screen of the app inherits. On creation it relaxes the StrictMode
 * thread policy, asks for dark status-bar icons and registers the activity with AppManager, and on
 * destruction it hands the activity back to AppManager. The title-bar helpers look up fixed view
 * ids, so subclasses call them only after setContentView. One waiting dialog is built lazily and
 * reused by both showWaitingDialog overloads and by dismissWaitingDialog. The back-navigation
 * helpers either finish at once or ask first through a MessageDialog.
 */
package com.gartara.jhome.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.xiaojiang.lib.ble.XJBleManager;

import com.hjq.language.MultiLanguages;
import com.gartara.jhome.R;
import com.gartara.jhome.utils.user.AppManager;
import com.gartara.jhome.utils.view.NumImageView;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Uses the runtime class, so in a subclass such as BleSettingActivity the tag reads
     * "BleSettingActivity", not "BaseActivity".
     */
    protected final String TAG = BaseActivity.this.getClass().getSimpleName();
    /**
     * Built on the first showWaitingDialog call and reused after that; waitingTip points into the
     * same inflated view, so its text is replaced on each show.
     */
    private AlertDialog mWaitingDialog;
    private TextView waitingTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // permitAll lifts all thread-policy checks, so StrictMode reports no disk or network work
        // on the main thread; it is set before super.onCreate so it already holds while the
        // superclass sets up.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        super.onCreate(savedInstanceState);
        // The light-status-bar flag exists only from API 23 (M), so older releases skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Paired with finishActivity in onDestroy, so AppManager tracks each activity from
        // creation to destruction.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showWaitingDialog(String message) {
        // Whichever overload runs first decides cancelability. This one builds the dialog
        // non-cancelable, and a later int-overload call keeps it non-cancelable; the reverse also
        // holds.
        if (mWaitingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_waiting, null);
            waitingTip = view.findViewById(R.id.waiting_tips);
            builder.setView(view);
            builder.setCancelable(false);
            mWaitingDialog = builder.create();
        }
        if (waitingTip != null) {
            waitingTip.setText(message);
        }
        mWaitingDialog.show();
    }

    /**
     * Takes a string resource id, which TextView.setText(int) resolves; the dialog is built
     * cancelable when this is the first call.
     */
    public void showWaitingDialog(int message) {
        if (mWaitingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_waiting, null);
            waitingTip = view.findViewById(R.id.waiting_tips);
            builder.setView(view);
            builder.setCancelable(true);
            mWaitingDialog = builder.create();
        }
        if (waitingTip != null) {
            waitingTip.setText(message);
        }
        mWaitingDialog.show();
    }

    public void dismissWaitingDialog() {
        // Does nothing when no dialog was built yet or it is already hidden.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }

    protected void setTitle(String title) {
        // Layouts without tv_title are skipped without error.
        TextView textView = findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(title);
        }
    }

    protected void hideRightIcon() {
        NumImageView imageView = findViewById(R.id.right_icon);
        imageView.setVisibility(View.GONE);
    }

    protected void showRightText(String text) {
        TextView textView = findViewById(R.id.right_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    protected void rightClick(String text, View.OnClickListener onClickListener) {
        TextView textView = findViewById(R.id.right_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * The layout must contain right_icon, since the view is used without a null check; num goes to
     * NumImageView.setNum together with the icon.
     */
    protected void isShowRightIcon(int icon, int num, View.OnClickListener onClickListener) {
        NumImageView imageView = findViewById(R.id.right_icon);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(icon);
        imageView.setOnClickListener(onClickListener);
        imageView.setNum(num);
    }

    /**
     * With enable false the navigation icon is removed rather than given a listener, so the back
     * button disappears.
     */
    protected void enableBackNav(boolean enable) {
        Toolbar toolbar = findViewById(R.id.title_bar);
        if (enable) {
            toolbar.setNavigationOnClickListener(view -> BaseActivity.this.finish());
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Unlike enableBackNav, false keeps the icon and sets a plain finish listener, so the
     * navigation button still closes the screen.
     */
    protected void enableBackNavConfirm(boolean enable) {
        Toolbar toolbar = findViewById(R.id.title_bar);
        if (enable) {
            toolbar.setNavigationOnClickListener(view -> showExitDialog());
        } else {
            toolbar.setNavigationOnClickListener(view -> BaseActivity.this.finish());
        }
    }

    public void showExitDialog() {
        new MessageDialog.Builder(this)
                .setMessage(getString(R.string.unsaved_desc))
                .setMessageSize(14)
                .setInput(null)
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        BaseActivity.this.finish();
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {

                    }
                }).show();
    }

    /**
     * Same pattern as enableBackNavConfirm, but confirmation goes through showBackOTADialog.
     */
    protected void enableBackOTAConfirm(boolean enable) {
        Toolbar toolbar = findViewById(R.id.title_bar);
        if (enable) {
            toolbar.setNavigationOnClickListener(view -> showBackOTADialog());
        } else {
            toolbar.setNavigationOnClickListener(view -> BaseActivity.this.finish());
        }
    }

    public void showBackOTADialog() {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.firmware_upgrade))
                .setMessage(getString(R.string.firmware_upgrade_exit_desc))
                .setMessageSize(14)
                .setInput(null)
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // The BLE OTA transfer is stopped before finishing, so leaving the screen
                        // during an upgrade also ends the upgrade.
                        XJBleManager.getInstance().stopOTA();
                        BaseActivity.this.finish();
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {

                    }
                }).show();
    }

    /**
     * activity延时关闭
     */
    public void successFinish(long time) {
        // Posts finish to the main looper after time milliseconds, so the calling thread does not
        // matter; successFinish(1500) closes the screen 1.5 s later.
        new Handler(Looper.getMainLooper()).postDelayed(BaseActivity.this::finish, time);
    }

    /**
     * 设置屏幕是横屏还是竖屏
     *
     * @param isPortrait true 竖屏
     */
    private void setScreenRotate(Boolean isPortrait) {
        // isPortrait is unboxed here, so a null argument throws NullPointerException.
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 特殊：需要在 attachBaseContext 方法中绑定语种
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // MultiLanguages.attach wraps newBase so resources read through this activity follow the
        // language the library holds.
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

}
