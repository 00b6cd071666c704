/*
 * Shows the app version and two rows that open web pages: the user agreement and the privacy
 * policy. Each page address is chosen from the current app language string. Taps on both rows
 * reach the single onClick handler, which passes a title resource and an address to
 * UrlToWebActivity.
 */
package com.gartara.jhome.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.activity.web.UrlToWebActivity;
import com.gartara.jhome.databinding.ActivityAboutUsBinding;
import com.gartara.jhome.utils.app.AppUtils;
import com.gartara.jhome.utils.app.LocaleUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ActivityAboutUsBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAboutUsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
    }

    private void initView() {
        // Both rows register this activity as their listener, so onClick has to tell them apart by
        // view id.
        mBinding.llUserAgreement.setOnClickListener(this);
        mBinding.llPolicy.setOnClickListener(this);

        setTitle(getString(R.string.about_us));
        enableBackNav(true);
        mBinding.tvVersion.setText(AppUtils.getAppVersionName(this));

    }

    @Override
    public void onClick(View view) {
        // The language string is fetched on every tap, so a language change made elsewhere is
        // picked up without recreating this screen. Matching uses contains, so a longer tag that
        // includes "zh-Hans" or "zh-Hant" still counts as that script.
        String languageStr = LocaleUtil.getLanguageStr(this);

        switch (view.getId()) {
            case R.id.ll_user_agreement:
                // The simplified and traditional Chinese branches open the same agreement page.
                // Any language string containing neither tag falls through to the other agreement
                // page.
                if (languageStr.contains("zh-Hans")) {
                    UrlToWebActivity.startAction(this, R.string.user_agreement, "http://admin.example/file/docs/5f63a4dd4230473281da045d866be646.html");
                } else if (languageStr.contains("zh-Hant")) {
                    UrlToWebActivity.startAction(this, R.string.user_agreement, "http://admin.example/file/docs/5f63a4dd4230473281da045d866be646.html");
                } else {
                    UrlToWebActivity.startAction(this, R.string.user_agreement, "http://admin.example/file/docs/7549158e21464bd9ae3f976bcfe12957.html");
                }
                break;
            case R.id.ll_policy:
                // This is the same three-way choice as the agreement: both Chinese tags share one
                // policy page and every other language gets the remaining one.
                if (languageStr.contains("zh-Hans")) {
                    UrlToWebActivity.startAction(this, R.string.privacy, "http://admin.example/file/docs/50ff8e16ff034e7c88e503fb1cf5a8a9.html");
                } else if (languageStr.contains("zh-Hant")) {
                    UrlToWebActivity.startAction(this, R.string.privacy, "http://admin.example/file/docs/50ff8e16ff034e7c88e503fb1cf5a8a9.html");
                } else {
                    UrlToWebActivity.startAction(this, R.string.privacy, "http://admin.example/file/docs/6c5d62eebc60405484475f8eca0c002f.html");
                }
                break;
        }
    }
}
