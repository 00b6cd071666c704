/*
 * Lets the user pick English, simplified Chinese, Taiwan Chinese or the system language, marks the
 * current choice with a check image, and restarts into MainActivity after a change. initData reads
 * the stored choice from MultiLanguages once at creation and shows exactly one of the four images.
 * onClick writes the new choice through the same library and passes its boolean result to
 * restartActivity, which navigates away only when that result is true.
 */
package com.gartara.jhome.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hjq.language.MultiLanguages;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.databinding.ActivityLanguageSettingBinding;

import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {
    private ActivityLanguageSettingBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLanguageSettingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
        initData();
    }

    private void initView() {
        setTitle(getString(R.string.language_settings));
        enableBackNav(true);
        mBinding.llEnglish.setOnClickListener(this);
        mBinding.llSimplifiedChinese.setOnClickListener(this);
        mBinding.llTwChinese.setOnClickListener(this);
        mBinding.llFollowSystem.setOnClickListener(this);
    }

    private void initData() {
        // Following the system takes priority: when it is on, the stored app locale is not
        // consulted at all.
        if (MultiLanguages.isSystemLanguage()) {
            mBinding.imgFollowSystem.setVisibility(View.VISIBLE);
            mBinding.imgSimplifiedChinese.setVisibility(View.GONE);
            mBinding.imgTwChinese.setVisibility(View.GONE);
            mBinding.imgEnglish.setVisibility(View.GONE);
        } else {
            Locale appLanguage = MultiLanguages.getAppLanguage();
            // The comparison uses Locale.equals, so language and country must both match.
            // Locale.CHINA is zh_CN and Locale.TAIWAN is zh_TW, while Locale.ENGLISH has no
            // country, so an app locale such as en_US matches none of the three.
            if (Locale.CHINA.equals(appLanguage)) {
                mBinding.imgFollowSystem.setVisibility(View.GONE);
                mBinding.imgEnglish.setVisibility(View.GONE);
                mBinding.imgTwChinese.setVisibility(View.GONE);
                mBinding.imgSimplifiedChinese.setVisibility(View.VISIBLE);
            } else if (Locale.TAIWAN.equals(appLanguage)) {
                mBinding.imgFollowSystem.setVisibility(View.GONE);
                mBinding.imgEnglish.setVisibility(View.GONE);
                mBinding.imgTwChinese.setVisibility(View.VISIBLE);
                mBinding.imgSimplifiedChinese.setVisibility(View.GONE);
            } else if (Locale.ENGLISH.equals(appLanguage)) {
                mBinding.imgFollowSystem.setVisibility(View.GONE);
                mBinding.imgSimplifiedChinese.setVisibility(View.GONE);
                mBinding.imgTwChinese.setVisibility(View.GONE);
                mBinding.imgEnglish.setVisibility(View.VISIBLE);
            } else {
                // Any unmatched locale ends with the follow-system image shown and the other three
                // hidden, the same marks used when the system language is followed.
                mBinding.imgFollowSystem.setVisibility(View.GONE);
                mBinding.imgFollowSystem.setVisibility(View.VISIBLE);
                mBinding.imgSimplifiedChinese.setVisibility(View.GONE);
                mBinding.imgTwChinese.setVisibility(View.GONE);
                mBinding.imgEnglish.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Each option row maps to one library call; ids not listed fall to default and change
        // nothing.
        switch (view.getId()) {
            case R.id.ll_english:
                // The library call both stores the chosen locale and returns a boolean, and that
                // boolean alone decides whether restartActivity leaves this screen.
                restartActivity(MultiLanguages.setAppLanguage(this, Locale.ENGLISH));
                break;
            case R.id.ll_follow_system:
                restartActivity(MultiLanguages.setSystemLanguage(this));
                break;
            case R.id.ll_simplified_chinese:
                restartActivity(MultiLanguages.setAppLanguage(this, Locale.CHINA));
                break;
            case R.id.ll_tw_chinese:
                restartActivity(MultiLanguages.setAppLanguage(this, Locale.TAIWAN));
                break;
            default:
                break;
        }
    }

    // 语言切换后重新进入 MainActivity
    private void restartActivity(boolean isRestart) {
        // When the flag is false nothing happens and the screen stays as it is, including the old
        // check mark, because initData is not run again.
        if (isRestart) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // The alpha animations replace the default transition into MainActivity. finish then
            // removes this screen, so going back from MainActivity does not return here.
            overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
            finish();
        }
    }
}
