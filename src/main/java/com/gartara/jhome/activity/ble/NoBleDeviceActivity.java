/*
 * Shows a help screen for when no BLE device was found. It sets the title and back navigation
 * through BaseActivity and fills two headings and two descriptions from string resources. Other
 * screens open it through actionStart, which needs only a Context.
 */
package com.gartara.jhome.activity.ble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.databinding.ActivityNoBleDeviceBinding;

public class NoBleDeviceActivity extends BaseActivity {
    private ActivityNoBleDeviceBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityNoBleDeviceBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
    }


    private void initView() {
        enableBackNav(true);
        setTitle(getString(R.string.unfounded_ble_device_title));

        mBinding.tvTitle1.setText(getResources().getString(R.string.ble_t1));
        mBinding.tvTitle2.setText(getResources().getString(R.string.ble_t2));

        mBinding.tvMake1.setText(getResources().getString(R.string.ble_d1));
        mBinding.tvMake2.setText(getResources().getString(R.string.ble_d2));
    }


    /**
     * No extras are passed, so the screen depends only on its string resources.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NoBleDeviceActivity.class);
        context.startActivity(intent);
    }

}
