/*
 * Shows a read-only detail page for one device passed in the launching Intent under the "device"
 * extra. onCreate inflates the binding, then initView reads the device and initData fills the
 * rows, so initView must run first or initData would read a null device.
 */
package com.gartara.jhome.activity.device;

import android.os.Bundle;
import android.view.View;

import cc.xiaojiang.lib.http.model.Device;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.databinding.ActivityDeviceDetailBinding;
import com.gartara.jhome.utils.DateUtil;

public class DeviceDetailActivity extends BaseActivity {

    private ActivityDeviceDetailBinding mBinding;
    Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityDeviceDetailBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
        initData();
    }

    private void initView() {
        device = (Device) getIntent().getSerializableExtra("device");
        setTitle(getString(R.string.device_detail));
        enableBackNav(true);
    }

    private void initData() {
        mBinding.itemBindTime.setRightMessage(DateUtil.convertGMTToLoacale(device.getBindTime()));
        mBinding.itemDeviceId.setRightMessage(device.getDeviceId());
        // The address row is blanked and hidden, so only bind time, device id and serial number
        // are shown.
        mBinding.itemDeviceAddress.setRightMessage("");
        mBinding.itemDeviceSn.setRightMessage(device.getDeviceSn());
        mBinding.itemDeviceAddress.setVisibility(View.GONE);
    }

}
