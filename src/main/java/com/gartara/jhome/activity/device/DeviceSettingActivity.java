/*
 * Settings page for one device, offering rename, unbind and a link to its detail page. start()
 * puts the device into the Intent under DEVICE_KEY, initView reads it back, and initData then
 * creates the DeviceModel, so initView must come first. onClick picks the action by view id, and
 * rename and unbind are confirmed through a MessageDialog before a request goes through
 * mViewModel, whose returned LiveData delivers a Boolean result. A successful rename updates this
 * page's row and the shared DeviceModel.getInstance() data, while a successful unbind returns to
 * MainActivity.
 */
package com.gartara.jhome.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.http.model.DeviceBean;

import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.databinding.ActivityDeviceSettingBinding;
import com.gartara.jhome.utils.SoftInputUtil;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {

    private ActivityDeviceSettingBinding mBinding;
    /**
     * Extra key used by start() to pass the device; initView reads it back with the same key.
     */
    private static final String DEVICE_KEY = "dsa:device";
    Device device;
    /**
     * Holds the name typed in the last rename dialog; the rename result callback reads this field
     * to update the row and the shared device data.
     */
    String newName = "";
    DeviceModel mViewModel;

    /**
     * Device is read back with getSerializableExtra and a cast, so it travels in the Intent as a
     * Serializable.
     */
    public static void start(Activity activity, Device device) {
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra(DEVICE_KEY, device);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityDeviceSettingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
        initData();
    }

    private void initView() {
        device = (Device) getIntent().getSerializableExtra(DEVICE_KEY);
        setTitle(getResources().getString(R.string.setting));
        enableBackNav(true);
        mBinding.itemDeviceName.setOnClickListener(this);
        mBinding.itemDeviceDetail.setOnClickListener(this);
        mBinding.btnUnbind.setOnClickListener(this);

    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(DeviceModel.class);
        // The row shows the locale-aware name from getLocaleDeviceName, while the rename dialog
        // starts from the raw getDeviceName.
        mBinding.itemDeviceName.setRightMessage(device.getLocaleDeviceName(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_device_name:
                showChangeDialog();
                break;
            case R.id.btn_unbind:
                showDelDialog();
                break;
            case R.id.item_device_detail:
                // The detail page reads the device under the plain "device" key, not DEVICE_KEY.
                Intent intent = new Intent(this, DeviceDetailActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDelDialog() {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.delete_device_confirm))
                .setInput(null)
                .setMessage(null)
                // 确定按钮文本
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // deviceUnBind takes a list of ids; here the list holds only this device's
                        // id.
                        List<String> mDeleteIds = new ArrayList<>();
                        mDeleteIds.add(device.getDeviceId());
                        mViewModel.deviceUnBind(mDeleteIds).observe(DeviceSettingActivity.this, aBoolean -> {
                            // When the result is false nothing happens and this page stays open.
                            if (aBoolean) {
                                Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the
                                // task to the top and finishes the activities above it, this page
                                // included.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {

                    }

                })
                .show();
    }

    private void showChangeDialog() {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.edit_device_name))
                .setInput(device.getDeviceName() != null ? device.getDeviceName() : "")
                // 确定按钮文本
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // The waiting dialog stays up until the result callback dismisses it.
                        showWaitingDialog(getString(R.string.loading));
                        // The typed text is read from the dialog's input view, looked up by its
                        // id.
                        EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                        newName = editText.getText().toString();
                        DeviceBean deviceBean = new DeviceBean();
                        deviceBean.setDeviceName(newName);
                        // DeviceBean takes the id as a String, so the numeric id is joined with an
                        // empty string.
                        deviceBean.setId(device.getId() + "");
                        // The observer does its view work inside runOnUiThread before touching any
                        // views.
                        mViewModel.editDeviceName(deviceBean).observe(DeviceSettingActivity.this, aBoolean -> DeviceSettingActivity.this.runOnUiThread(() -> {
                            dismissWaitingDialog();
                            if (aBoolean) {
                                mBinding.itemDeviceName.setRightMessage(newName);
                                // The shared DeviceModel.getInstance() copy, not mViewModel, is
                                // updated once the server has taken the name, if a device page set it.
                                DeviceWebData d = DeviceModel.getInstance().deviceWebData.getValue();
                                if (d != null) {
                                    d.getInfo().setDeviceName(newName);
                                    // An empty new name falls back to the product name for
                                    // display; for example, clearing the name makes the product
                                    // name show.
                                    d.getInfo().setDisplayName(TextUtils.isEmpty(newName) ? d.getInfo().getProductName() : newName);
                                    DeviceModel.getInstance().deviceWebData.postValue(d);
                                }
                            }
                        }));
                        // The keyboard is hidden right after the request is sent, without waiting
                        // for its answer.
                        SoftInputUtil.hideSoftInput(MyApplication.getContext(), editText);
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        // Cancel only hides the keyboard; no request is sent.
                        EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                        SoftInputUtil.hideSoftInput(MyApplication.getContext(), editText);
                    }

                })
                .show();
    }
}
