/*
 * Shows the settings screen for one BLE device. The start method passes a Device and its
 * DeviceWebData as Serializable extras, and the detail and update screens are sent the same extras
 * under the same keys. initView reads the extras and sets the firmware-update row from the OTA
 * info, then initData gets the DeviceModel and shows the device name. Renaming and unbinding go
 * through MessageDialog confirmations that call DeviceModel and observe the returned result. A
 * successful unbind also removes the device from DeviceFragment's static list and returns to
 * MainActivity.
 */
package com.gartara.jhome.activity.ble;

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
import com.gartara.jhome.activity.develop.OtaActivity;
import com.gartara.jhome.activity.device.DeviceDetailActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.databinding.ActivityDeviceSettingBinding;
import com.gartara.jhome.fragment.DeviceFragment;
import com.gartara.jhome.utils.SoftInputUtil;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class BleSettingActivity extends BaseActivity implements View.OnClickListener {

    private ActivityDeviceSettingBinding mBinding;
    /**
     * Holds the text read from the rename dialog so the result callback can show it after the
     * request finishes.
     */
    String newName = "";
    DeviceModel mViewModel;
    Device device;
    DeviceWebData deviceWebData;

    /**
     * Extra keys used by start and again by the intents sent to DeviceDetailActivity and
     * OtaActivity.
     */
    private static final String DEVICE_WEB_DATA = "device_web_data";

    private static final String DEVICE_INFO = "device";
    private List<Device> deviceList = new ArrayList<>();

    public static void start(Activity activity, Device deviceInfo, DeviceWebData deviceWebData) {
        Intent intent = new Intent(activity, BleSettingActivity.class);
        intent.putExtra(DEVICE_INFO, deviceInfo);
        intent.putExtra(DEVICE_WEB_DATA, deviceWebData);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityDeviceSettingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // initData reads device, which initView loads from the extras, so this order is required.
        initView();
        initData();
    }

    private void initView() {
        device = (Device) getIntent().getSerializableExtra(DEVICE_INFO);
        deviceWebData = (DeviceWebData) getIntent().getSerializableExtra(DEVICE_WEB_DATA);
        setTitle(getString(R.string.setting));
        enableBackNav(true);
        mBinding.itemDeviceName.setOnClickListener(this);
        mBinding.itemDeviceDetail.setOnClickListener(this);
        mBinding.btnUnbind.setOnClickListener(this);
        mBinding.itemDeviceUpdate.setOnClickListener(this);
        // The update row has three states. No OTA info leaves it grey and disabled with no
        // version. A remindType of 0 leaves it grey and disabled but shows the current version.
        // Any other remindType enables it and shows the point marker with the available version.
        if (deviceWebData.getOtaInfo() == null) {
            mBinding.itemDeviceUpdate.setTitleColor(getResources().getColor(R.color.text_color_gray));
            mBinding.itemDeviceUpdate.setEnabled(false);
            mBinding.itemDeviceUpdate.setShowPoint(false);
        } else {
            if (deviceWebData.getOtaInfo().getRemindType() == 0) {
                mBinding.itemDeviceUpdate.setTitleColor(getResources().getColor(R.color.text_color_gray));
                mBinding.itemDeviceUpdate.setEnabled(false);
                mBinding.itemDeviceUpdate.setShowPoint(false);
                mBinding.itemDeviceUpdate.setRightMessage(deviceWebData.getOtaInfo().getVersion());
            } else {
                mBinding.itemDeviceUpdate.setShowPoint(true);
                mBinding.itemDeviceUpdate.setEnabled(true);
                mBinding.itemDeviceUpdate.setRightMessage(deviceWebData.getOtaInfo().getAvailableVersion());
            }
        }
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(DeviceModel.class);
        // getLocaleDeviceName takes the context, so the shown name can depend on the current
        // locale.
        mBinding.itemDeviceName.setRightMessage(device.getLocaleDeviceName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_device_name:
                showChangeDialog();
                break;
            case R.id.btn_unbind:
                showDelDialog();
                break;
            case R.id.item_device_detail:
                Intent detailIntent = new Intent(this, DeviceDetailActivity.class);
                detailIntent.putExtra(DEVICE_INFO, device);
                startActivity(detailIntent);
                break;
            case R.id.item_device_update:
                // OtaActivity receives both the web data and the device under the keys this screen
                // was started with.
                Intent intent = new Intent(this, OtaActivity.class);
                intent.putExtra(DEVICE_WEB_DATA, deviceWebData);
                intent.putExtra(DEVICE_INFO, device);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDelDialog() {
        new MessageDialog.Builder(this)
                // 标题可以不用填写
                .setTitle(getString(R.string.delete_device_confirm))
                .setInput(null)
                .setMessage(null)
                // 确定按钮文本
                .setConfirm(getString(R.string.ok))
                // 设置 null 表示不显示取消按钮
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // deviceUnBind takes a list of ids; here it holds only this device's id,
                        // which list.get(0) reads back below.
                        List<String> list = new ArrayList<>();
                        list.add(device.getDeviceId());
                        mViewModel.deviceUnBind(list).observe(BleSettingActivity.this, aBoolean -> {
                            // On false nothing changes and the screen stays open.
                            if (aBoolean) {
                                // Keeps the device list shared with DeviceFragment in step with
                                // the unbind by dropping entries whose id equals the unbound one.
                                for (int i = 0; i < DeviceFragment.deviceList.size(); i++) {
                                    if (DeviceFragment.deviceList.get(i).getDeviceId().equals(
                                            list.get(0))) {
                                        DeviceFragment.deviceList.remove(i);
                                    }
                                }
                                Intent intent = new Intent(BleSettingActivity.this, MainActivity.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task
                                // is brought forward and the activities above it, this screen
                                // included, are finished.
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
                // 标题可以不用填写
                .setTitle(getString(R.string.edit_device_name))
                // 内容必须要填写
                .setInput(device.getDeviceName() != null ? device.getDeviceName() : "")
                // 确定按钮文本
                .setConfirm(getString(R.string.ok))
                // 设置 null 表示不显示取消按钮
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // The waiting dialog opens before the request and is dismissed in the
                        // result callback whatever the outcome.
                        showWaitingDialog(getString(R.string.loading));
                        EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                        // The edited text is taken as typed, so an empty string is sent as the new
                        // name.
                        newName = editText.getText().toString();
                        DeviceBean deviceBean = new DeviceBean();
                        deviceBean.setDeviceName(newName);
                        // The numeric id becomes a string by concatenation, so 42 is sent as "42".
                        deviceBean.setId(device.getId() + "");
                        mViewModel.editDeviceName(deviceBean).observe(BleSettingActivity.this, aBoolean -> {
                            runOnUiThread(() -> {
                                dismissWaitingDialog();
                                if (aBoolean) {
                                    // Only a successful result updates the row and the cached
                                    // info; on failure the old name stays.
                                    mBinding.itemDeviceName.setRightMessage(newName);
                                    // The cached info too takes the saved name. An empty name falls
                                    // back to the product name, so "" displays as getProductName().
                                    deviceWebData.getInfo().setDeviceName(newName);
                                    deviceWebData.getInfo().setDisplayName(TextUtils.isEmpty(newName)
                                            ? deviceWebData.getInfo().getProductName()
                                            : newName);
                                    // Publishes the changed info through the DeviceModel
                                    // singleton's LiveData so observers on other screens get the
                                    // new name; postValue delivers it on the main thread.
                                    DeviceModel.getInstance().deviceInfoChange.postValue(deviceWebData.getInfo());
                                }
                            });
                        });
                        // Runs as soon as the request is issued, not after its result.
                        SoftInputUtil.hideSoftInput(MyApplication.getContext(), editText);
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        // Cancel also hides the keyboard that the input field opened.
                        EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                        SoftInputUtil.hideSoftInput(MyApplication.getContext(), editText);
                    }
                })
                .show();
    }

}
