/*
 * Drives a device firmware upgrade screen through idle, upgrading, succeeded and failed layouts.
 * initView reads the OTA info and enables the start button only when an upgrade is offered. A tap
 * calls webDelegate.deviceOta with a result callback and a progress callback. Progress from that
 * callback and from the shared OTAModel LiveData both go to otaUpdate, while the result ends in
 * otaSucceed or otaFailed. otaType and isUpdating carry the state between taps, results and back
 * presses.
 */
package com.gartara.jhome.activity.develop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cc.xiaojiang.lib.ble.utils.BleLog;
import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.control.XJJSCallbackInterface;
import cc.xiaojiang.lib.http.model.Device;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.activity.device.DeviceWebActivity;
import com.gartara.jhome.data.OTAModel;
import com.gartara.jhome.databinding.ActivityOtaBinding;
import com.gartara.jhome.utils.ViewUtil;

import java.util.HashMap;

/**
 * Firmware upgrade screen. The OTA info is read from the root DeviceWebActivity, and the upgrade
 * is started through its webDelegate, so that activity must still exist.
 */
public class OtaActivity extends BaseActivity implements View.OnClickListener {

    private static final String DEVICE = "device";
    private static final String DEVICE_WEB_DATA = "device_web_data";
    private ActivityOtaBinding mBinding;
    /**
     * Last reported percentage; it is 0 before a run and reset to 0 on each start tap.
     */
    private int otaProgress;
    public static Handler handler = new Handler(Looper.getMainLooper());
    DeviceWebData.H5OtaInfo h5OtaInfo;
    /**
     * While this is true (from the start tap to the result), the back key opens the confirm dialog
     * instead of leaving.
     */
    private boolean isUpdating = false;
    // 0: not finished, 1: upgrade finished
    private int otaType = 0;
    public DeviceWebActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding=ActivityOtaBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
    }

    public static void start(DeviceWebActivity activity, Device device, DeviceWebData deviceWebData) {
        Intent intent = new Intent(activity, OtaActivity.class);
        intent.putExtra(DEVICE, device);
        intent.putExtra(DEVICE_WEB_DATA, deviceWebData);
        activity.startActivity(intent);
    }

    private void initView() {
        h5OtaInfo = DeviceWebActivity.getRootActivity().webDataSource.otaInfo();
        // A null result or a remind type of 0 means no upgrade is offered, so the details are
        // hidden and the start button is disabled.
        if(h5OtaInfo==null||h5OtaInfo.getRemindType()==0){
            mBinding.llUpdateDetail.setVisibility(View.GONE);
            mBinding.btnStartOta.setEnabled(false);
        }else{
            mBinding.llUpdateDetail.setVisibility(View.VISIBLE);
            mBinding.ivIcon.setVisibility(View.VISIBLE);
            mBinding.tvProgress.setVisibility(View.GONE);
            mBinding.tvProgress1.setVisibility(View.GONE);
            mBinding.tvProgress.setText(String.format("%s", otaProgress));
            // A text size of 0 keeps the percentage invisible until otaUpdate sets it to 60.
            mBinding.tvProgress.setTextSize(0);

            mBinding.circleView.setTextView(mBinding.tvProgress);
            mBinding.circleView.setTextView(mBinding.tvProgress2);
            mBinding.circleView.setProgressNum(otaProgress, 0);

            mBinding.btnStartOta.setVisibility(View.VISIBLE);
            mBinding.btnStartOta.setEnabled(true);
        }
        setTitle(getString(R.string.firmware_upgrade));
        enableBackNav(true);
        // otaInit runs after the branch above and fills in the version texts and the ring.
        otaInit();
        mBinding.btnStartOta.setOnClickListener(this);
        // Progress values come from the shared OTAModel and are observed with this screen as
        // owner. Each value redraws the ring through otaUpdate; a value left by an earlier
        // upgrade is dropped first.
        OTAModel.getInstance().progress.setValue(null);
        OTAModel.getInstance().progress.observe(this,progress->runOnUiThread(()->{
            BleLog.i("downLoadProgress" + progress);
            if (progress != null) otaUpdate(progress);
        }));
    }

    @Override
    public void onClick(View view) {
        // After a success, otaType is 1 and the button reads got it, so a tap just closes the
        // screen; otherwise the tap starts or restarts the upgrade.
        if (view.getId() == R.id.btn_Start_ota) {
            if (otaType == 1) {
                finish();
                return;
            }
            // Proceeds only when ViewUtil.isClickable(1000) returns true. isUpdating and the back
            // confirmation are turned on before the call, so the back key is guarded for the whole
            // run.
            if (ViewUtil.isClickable(1000)) {
                otaProgress = 0;
                isUpdating = true;
                enableBackOTAConfirm(true);
                BleLog.d("downLoadProgress111111");
                DeviceWebActivity.getRootActivity().webDelegate.deviceOta(new XJJSCallbackInterface() {
                    @Override
                    public void onFinished(HashMap inputMap) {
                        // An errorCode of 0 means success, and any other code is turned into a
                        // message by getErrorMessage. A result without errorCode changes nothing
                        // and leaves isUpdating set.
                        if (inputMap.get("errorCode")!=null){
                            if ((Integer) inputMap.get("errorCode") == 0) {
                                otaSucceed();
                            } else {
                                otaFailed(getErrorMessage((Integer) inputMap.get("errorCode")));
                            }
                        }
                    }

                    @Override
                    public void onFinishedWithError(HashMap params, Exception error) {
                        otaFailed(getString(R.string.ota_device_error));
                    }
                }, new XJJSCallbackInterface() {
                    @Override
                    public void onFinished(HashMap inputMap) {
                        // Expects an Integer under "progress"; the value is stored in otaProgress
                        // and drawn right away.
                        otaProgress = (int) inputMap.get("progress");
                        otaUpdate(otaProgress);
                        BleLog.d("downLoadProgress" + otaProgress);
                    }

                    @Override
                    public void onFinishedWithError(HashMap params, Exception error) {
                    }
                });
            }
        }
    }

    /**
     * otaType stays 0, so the next tap on the relabeled re-upgrade button starts a fresh run. The
     * ring drops to 0, the failure icon replaces the percentage, the reason fills the format
     * string, and tvProgress2 shows the current version.
     */
    private void otaFailed(String failedReason) {
        isUpdating = false;
        enableBackOTAConfirm(false);
        mBinding.circleView.setProgressNum(0, 0);
        mBinding.ivIcon.setVisibility(View.VISIBLE);
        mBinding.ivIcon.setImageResource(R.drawable.icon_failed);
        mBinding.tvProgress.setVisibility(View.GONE);
        mBinding.tvProgress1.setVisibility(View.GONE);
        mBinding.tvTipTitle.setText(getString(R.string.failed_to_upgrade_firmware));
        mBinding.tvTipTitle.setTextColor(getResources().getColor(R.color.ota_failed_tip_color));
        mBinding.tvTip1.setText(getString(R.string.failed_upgrade_reason_format, failedReason));
        mBinding.tvTip1.setVisibility(View.VISIBLE);
        mBinding.llUpdateDetail.setVisibility(View.GONE);
        mBinding.llCurrent.setVisibility(View.GONE);
        mBinding.btnStartOta.setVisibility(View.VISIBLE);
        mBinding.btnStartOta.setText(getString(R.string.re_upgrade));
        mBinding.tvProgress2.setText(h5OtaInfo.getVersion());
    }

    private void otaSucceed() {
        // Setting otaType to 1 turns the next button tap into a plain finish. The ring is filled
        // to 100 and the available version is shown as the current one.
        otaType = 1;
        isUpdating = false;
        enableBackOTAConfirm(false);
        mBinding.circleView.setProgressNum(100, 0);
        mBinding.ivIcon.setVisibility(View.GONE);
        mBinding.tvProgress.setVisibility(View.VISIBLE);
        mBinding.tvProgress1.setVisibility(View.VISIBLE);
        mBinding.tvTipTitle.setText(getString(R.string.successfully_upgraded));
        mBinding.llUpdateDetail.setVisibility(View.GONE);
        mBinding.llCurrent.setVisibility(View.VISIBLE);
        mBinding.btnStartOta.setVisibility(View.VISIBLE);
        mBinding.tvCurrentVersion.setText(h5OtaInfo.getAvailableVersion());
        mBinding.btnStartOta.setText(getString(R.string.got_it));
    }

    private void otaInit() {
        otaType = 0;
        mBinding.ivIcon.setVisibility(View.VISIBLE);
        mBinding.tvProgress.setVisibility(View.GONE);
        mBinding.tvProgress1.setVisibility(View.GONE);
        // Without OTA info, initView has disabled the start button and there are no versions to show.
        if (h5OtaInfo == null) return;
        // Without an available version, the current version fills both version fields and the
        // update description is left unchanged.
        if(h5OtaInfo.getAvailableVersion()==null){
            mBinding.tvProgress2.setText(h5OtaInfo.getVersion());
            mBinding.tvNewVersion.setText(h5OtaInfo.getVersion());
        }else {
            mBinding.tvProgress2.setText(h5OtaInfo.getAvailableVersion());
            mBinding.tvNewVersion.setText(h5OtaInfo.getAvailableVersion());
            mBinding.tvNewDesc.setText(h5OtaInfo.getUpdateDetail());
        }
        // The ring and the hidden percentage are reset to otaProgress, which is 0 when this is
        // called from initView.
        mBinding.tvCurrentVersion.setText(h5OtaInfo.getVersion());
        mBinding.tvProgress.setText(String.format("%s", otaProgress));
        mBinding.tvProgress.setTextSize(0);

        mBinding.circleView.setTextView(mBinding.tvProgress);
        mBinding.circleView.setTextView(mBinding.tvProgress2);
        mBinding.circleView.setProgressNum(otaProgress, 0);
    }

    private void otaUpdate(int progress) {
        // Hiding the start button during progress keeps a second run from being started until a
        // result brings the button back. For progress 45, the ring is set to 45 and 45 is shown at
        // text size 60 in place of the icon.
        mBinding.btnStartOta.setVisibility(View.GONE);
        mBinding.ivIcon.setVisibility(View.GONE);
        mBinding.tvProgress.setVisibility(View.VISIBLE);
        mBinding.tvProgress1.setVisibility(View.VISIBLE);
        mBinding.tvProgress.setText(String.format("%s", progress));
        mBinding.tvProgress.setTextSize(60);
        mBinding.circleView.setProgressNum(progress, 0);
        mBinding.tvTipTitle.setText(getString(R.string.upgrading));
        mBinding.tvTipTitle.setTextColor(getResources().getColor(R.color.black_alpha_6));
        mBinding.tvTip1.setVisibility(View.GONE);
        mBinding.llUpdateDetail.setVisibility(View.VISIBLE);
        mBinding.llCurrent.setVisibility(View.VISIBLE);
        mBinding.tvProgress2.setText(h5OtaInfo.getAvailableVersion());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while the dialog asks
        // for confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUpdating) {
            showBackOTADialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Maps a device error code to a message. For example, 8 gives the busy message, while any code
     * other than 6 to 9 or 99 gives the generic device error.
     */
    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 6:
                return getString(R.string.ota_device_is_low_on_battery);
            case 7:
                return getString(R.string.ota_version_number_error);
            case 8:
                return getString(R.string.ota_device_is_busy);
            case 9:
                return getString(R.string.ota_file_verification_failed);
            case 99: // upgrade timed out
                return getString(R.string.ota_timeout);
            default:
                return getString(R.string.ota_device_error);
        }
    }

}
