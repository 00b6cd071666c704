/*
 * Shows the more-services screen with one of two images, chosen by a "sign" string extra in the
 * starting intent.
 */
package com.gartara.jhome.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.databinding.ActivityServiceDetailBinding;

public class ServiceDetailActivity extends BaseActivity {
    private ActivityServiceDetailBinding mBinding;
    private String sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mBinding = ActivityServiceDetailBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setTitle(getString(R.string.more_services));
        enableBackNav(true);
        initView();
    }

    private void initView() {
        sign = getIntent().getStringExtra("sign");
        // Calling equals on the constant means a missing extra, which is null, simply fails the
        // test. A value of "1" shows the Amazon image, and any other value, an absent one
        // included, shows the Google image.
        if("1".equals(sign)){
            mBinding.imgAmazon.setVisibility(View.VISIBLE);
            mBinding.imgGoogle.setVisibility(View.GONE);
        }else {
            mBinding.imgAmazon.setVisibility(View.GONE);
            mBinding.imgGoogle.setVisibility(View.VISIBLE);
        }

    }
}
