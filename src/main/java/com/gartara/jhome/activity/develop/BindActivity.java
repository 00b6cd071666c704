/*
 * Runs a device provisioning and binding screen. It scans over BLE for the device whose advertised
 * did and pid match the NetConfigParams passed in the intent, connects and authenticates with it,
 * then either sends Wi-Fi credentials with a derived token or asks the DeviceModel view model to
 * bind the device on the server. A row of six indicator, label and icon sets, driven by
 * progressUpdater, shows how far the flow has got. A one-minute timeout on the static main-thread
 * handler shows a failure dialog unless a terminal state has set isReady first. When netSet is 2,
 * an MQTT wifi_token_verify message carrying the same token can also start binding.
 */
package com.gartara.jhome.activity.develop;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;

import cc.xiaojiang.lib.ble.BleDevice;
import cc.xiaojiang.lib.ble.XJBleManager;
import cc.xiaojiang.lib.ble.callback.BleAuthCallback;
import cc.xiaojiang.lib.ble.callback.BleConnectCallback;
import cc.xiaojiang.lib.ble.callback.BleWifiConfigCallback;
import cc.xiaojiang.lib.ble.callback.IBleScanCallback;
import cc.xiaojiang.lib.ble.exception.AuthException;
import cc.xiaojiang.lib.ble.exception.BleException;
import cc.xiaojiang.lib.ble.scan.BleScanState;
import cc.xiaojiang.lib.ble.utils.BleLog;
import cc.xiaojiang.lib.http.model.DeviceBindBean;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.mqtt.XJMqttManager;
import cc.xiaojiang.lib.mqtt.callback.MsgArrivedCallback;

import com.alibaba.fastjson.JSONObject;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.MainActivity;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.databinding.ActivityBindBinding;
import com.gartara.jhome.iotkit.BleAuth;
import com.gartara.jhome.model.NetConfigParams;
import com.gartara.jhome.utils.LogUtil;
import com.gartara.jhome.utils.PermissionUtil;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.utils.app.LocaleUtil;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Registers itself as the MQTT message listener, but only when netSet is 2, and removes itself
 * again after a matching token or in onDestroy.
 */
public class BindActivity extends BaseActivity implements MsgArrivedCallback {
    private ActivityBindBinding mBinding;
    private NetConfigParams mNetConfigParams;
    /**
     * Static, so it outlives any one screen; onDestroy must remove delayRun from it, or the
     * timeout could still fire after the activity is gone.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true once a failure or result has been shown on screen. delayRun checks it so the
     * timeout does not add a second failure dialog.
     */
    private boolean isReady = false;
    private boolean isDestroy = false;
    /**
     * Set when an advertisement matches the target device. A scan that finishes without a match
     * uses it to decide to show "not found".
     */
    private boolean isFound = false;
    /**
     * Records whether Bluetooth was on at init. It selects which branch delayRun takes when the
     * timeout fires.
     */
    private boolean isOpen = true;
    private DeviceModel mViewModel;
    /**
     * Set in bleAuth from mBleAuth.getToken. It is then used for the Wi-Fi credentials, for the
     * bind request and as the value that MQTT verify messages are compared against. It stays null
     * if no branch derives it.
     */
    private String token;
    /**
     * Empty until a wifi_token_verify message supplies a deviceId. bindDevice falls back to the
     * did in the params while this is still empty.
     */
    private String did = "";
    private BleAuth mBleAuth = new BleAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The binding must exist before init runs, because init calls progressUpdater, which reads
        // the indicator views from mBinding.
        mBinding = ActivityBindBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // initView creates mViewModel, which bindDevice later needs to send the bind request.
        initView();
        init();
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        operatingAnim.setInterpolator(new LinearInterpolator());
        mBinding.ivConnectCircle.startAnimation(operatingAnim);
    }

    private void initView() {
        enableBackNav(true);
        setTitle(getString(R.string.connecting_title));
        mViewModel = new ViewModelProvider(this).get(DeviceModel.class);
    }

    /**
     * Stores the params under "net_config_params", the same key that init reads back.
     */
    public static void actionStart(Context mContext, NetConfigParams data) {
        Intent starter = new Intent(mContext, BindActivity.class);
        starter.putExtra("net_config_params", data);
        mContext.startActivity(starter);
    }

    private void init() {
        // Step 1 enables the views at indices 0 and 1 and selects only label 1. The views at
        // indices 2 to 5 stay disabled.
        progressUpdater.accept(1);
        mNetConfigParams = getIntent().getParcelableExtra("net_config_params");
        // Without params there is nothing to match or bind. The activity finishes before any scan,
        // timeout or MQTT listener is set up.
        if (null == mNetConfigParams) {
            Logger.e("get wifiSetupInfo null,return!");
            finish();
            return;
        }

        PermissionUtil.requestBlePermission(this);

        if (XJBleManager.getInstance().isBleEnable()) {
            isOpen = true;
            // A scan that is already running keeps its own callback. This screen then registers no
            // match handler of its own.
            if (XJBleManager.getInstance().getScanSate() != BleScanState.STATE_SCANNING) {
                scanBleDevice();
            }
        } else {
            isOpen = false;
        }
        // The timeout is 60 * 1000 = 60000 ms after init, whether or not a scan was started.
        handler.postDelayed(delayRun, 60 * 1000);

        if (mNetConfigParams.getNetSet() == 2) {
            XJMqttManager.getInstance().addMsgArrivedCallback(this);
            LogUtil.d("addMsgArrivedCallback: 111111");
        }
    }

    /**
     * Each advertised device is checked against the target. The first match stops the scan and
     * starts the connection; a scan that ends without a match reports "not found".
     */
    private void scanBleDevice() {
        XJBleManager.getInstance().startLeScan(new IBleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                BleLog.d("errorTest1111111");
            }

            @Override
            public void onLeDeviceScanned(BleDevice device) {
                if (device.getPlatform().equals("tm")) {
                    LogUtil.d("start ble scan :" + device.getManufacturerData().getDid() + device.getManufacturerData().getPid());
                }

                // A device matches only if its pid is positive, its did is non-null and equals the
                // params did, and its pid as a decimal string equals productKey. For example, pid
                // 1234 matches productKey "1234" but not "01234".
                if ((device.getManufacturerData().getPid() > 0)
                        && (device.getManufacturerData().getDid() != null
                        && device.getManufacturerData().getDid().equals(mNetConfigParams.getDid()))
                        && ((device.getManufacturerData().getPid() + "").equals(mNetConfigParams.getProductKey()))) {
                    isFound = true;
                    // The scan is stopped before connecting, and the device MAC is stored in the
                    // params. Both the connect call and the later bind request read this MAC.
                    XJBleManager.getInstance().stopLeScan();
                    mNetConfigParams.setMac(device.getMac());
                    startComboWifiConfig(mNetConfigParams);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> results) {
                if (!isFound) {
                    // Marking the flow as ready stops the later timeout from also showing its
                    // failure dialog on top of this message.
                    isReady = true;
                    mBinding.ivIndicator1.setImageResource(R.drawable.add_device_icon_4);
                    mBinding.tvConnectSuccess.setText(getString(R.string.ble_not_found));
                    mBinding.tvConnectSuccess.setTextColor(getResources().getColor(R.color.red));
                }

            }

            @Override
            public void onScanFailed(int nErrorCode) {

            }
        });
    }

    /**
     * The timeout. If Bluetooth was on and no result has been reached and the screen is still
     * alive, it tears down the BLE manager and shows the failure dialog. If Bluetooth was off at
     * init, it only marks the first step as not found.
     */
    public Runnable delayRun = () -> {
        if (isOpen) {
            if (!isReady && !isDestroy) {
                XJBleManager.getInstance().stopLeScan();
                XJBleManager.getInstance().disconnect();
                XJBleManager.getInstance().destroy();
                showFailDialog(getString(R.string.failed_to_bind_device));
            }
        } else {
            mBinding.ivIndicator1.setImageResource(R.drawable.add_device_icon_4);
            mBinding.tvConnectSuccess.setText(getString(R.string.ble_not_found));
            mBinding.tvConnectSuccess.setTextColor(getResources().getColor(R.color.red));
        }

    };

    /**
     * The confirm button is labelled retry but only finishes this screen. The cancel button opens
     * AddFailActivity first and then finishes.
     */
    private void showFailDialog(String title) {
        new MessageDialog.Builder(this).setTitle(title)
                .setInput(null)
                .setMessage(null)
                .setConfirm(getString(R.string.retry))
                .setCancel(getString(R.string.read_reason))
                .setCancelColor(getResources().getColor(R.color.dialog_confirm))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        finish();
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        AddFailActivity.actionStart(BindActivity.this);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Connects using the MAC stored in mNetConfigParams by the scan match, with mBleAuth passed
     * for authentication. Only a successful connection goes on to register the auth listener in
     * bleAuth.
     */
    private void startComboWifiConfig(NetConfigParams netConfigParams) {
        XJBleManager.getInstance().connect(mNetConfigParams.getMac(), mBleAuth, new BleConnectCallback() {
            @Override
            public void onDeviceScanned(BleDevice device) {
                LogUtil.d("ble—test，on device found: " + device.toString());
            }

            @Override
            public void onConnectSuccess(BleDevice device) {
                mBinding.tvConnectSuccess.setTextColor(AppCompatResources.getColorStateList(getBaseContext(), R.color.txt_provision_status));
                mBinding.tvBleAuth.setTextColor(getResources().getColor(R.color.colorPrimary));
                bleAuth(netConfigParams);
                LogUtil.d("ble—test，on device connect succeed: " + device.toString());
            }

            @Override
            public void onConnectFail(BleDevice device, BleException bleException) {
                LogUtil.e("ble—test，on device connect failed: " + bleException.toString());
                if (!isFound) {
                    isReady = true;
                    mBinding.ivIndicator1.setImageResource(R.drawable.add_device_icon_4);
                    mBinding.tvConnectSuccess.setText(getString(R.string.ble_not_found));
                    mBinding.tvConnectSuccess.setTextColor(getResources().getColor(R.color.red));
                }

            }
        });
    }

    /**
     * The auth success handler branches on netType and platform. netType 1 with an xj device sends
     * the Wi-Fi credentials over BLE and does not call bindDevice. A tm device, or netType 2 with
     * an xj device, calls bindDevice. Any other combination changes nothing, which leaves the
     * outcome to the timeout.
     */
    private void bleAuth(NetConfigParams netConfigParams) {
        XJBleManager.getInstance().addAuthStateListener(new BleAuthCallback() {
            @Override
            public void onAuthSuccess(BleDevice device) {
                LogUtil.d("ble—test，on connect auth succeed: " + device.toString());
                if (netConfigParams.getNetType() == 1 && "xj".equals(device.getPlatform())) {
                    // The stored "random" value is set on the device before the device is passed
                    // to getToken.
                    device.setRandom(SharedPrefUtils.getString("random"));
                    token = mBleAuth.getToken(device);
                    runOnUiThread(() -> {

                        mBinding.tvConnectSuccess.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvAuthSuccess.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvBleAuth.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvBindSuccess.setTextColor(getResources().getColor(R.color.text_color_gray));
                        mBinding.tvStartBind.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvBinding.setTextColor(getResources().getColor(R.color.colorPrimary));

                        // accept(2) is overridden at once by accept(5), which enables all six
                        // steps and selects only label 5. The primary tint that accept(2) applied
                        // stays in place.
                        progressUpdater.accept(2);
                        mBinding.ivIndicator1.setSelected(true);
                        mBinding.ivIndicator1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
// set connect successfully

                        progressUpdater.accept(5);
                        mBinding.ivIndicator4.setSelected(true);
                        mBinding.ivIndicator4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                    });

                    // Sends the same token that was just derived, so a later MQTT
                    // wifi_token_verify message can be matched against it.
                    XJBleManager.getInstance().sendApInfoWithSSID(netConfigParams.getSsid(), netConfigParams.getPassword(), token, LocaleUtil.getLocaleAreaUrl(), new BleWifiConfigCallback() {
                        @Override
                        public void onBleWifiConfigSucceed() {
                        }

                        @Override
                        public void onBleWifiConfigFailed(int code) {
                        }
                    });
                } else if ("tm".equals(device.getPlatform()) || (netConfigParams.getNetType() == 2
                        && "xj".equals(device.getPlatform()))) {
                    // A token is derived here only for an xj device that needs auth. In other
                    // cases token keeps its earlier value, which may still be null, and bindDevice
                    // sends that value.
                    if ("xj".equals(device.getPlatform()) && device.getManufacturerData().isNeedAuth()) {
                        device.setRandom(SharedPrefUtils.getString("random"));
                        token = mBleAuth.getToken(device);
                    }
                    runOnUiThread(() -> {

                        mBinding.tvConnectSuccess.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvAuthSuccess.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvBleAuth.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvBindSuccess.setTextColor(getResources().getColor(R.color.text_color_gray));
                        mBinding.tvStartBind.setTextColor(getResources().getColor(R.color.text_color_black));
                        mBinding.tvBinding.setTextColor(getResources().getColor(R.color.colorPrimary));

                        progressUpdater.accept(2);
                        mBinding.ivIndicator1.setSelected(true);
                        mBinding.ivIndicator1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
// set connect successfully

                        progressUpdater.accept(5);
                        mBinding.ivIndicator4.setSelected(true);
                        mBinding.ivIndicator4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                    });
                    bindDevice();
                }
            }

            @Override
            public void onAuthFail(BleDevice device, AuthException bleException) {
                LogUtil.d("ble—test，on connect auth failed: " + bleException.toString());
                // Marks the flow as ready, so the timeout stays silent, and tears down BLE. The
                // failure is shown only in the auth label; no dialog is opened here.
                runOnUiThread(() -> {
                    isReady = true;
                    XJBleManager.getInstance().stopLeScan();
                    XJBleManager.getInstance().disconnect();
                    XJBleManager.getInstance().destroy();
                    mBinding.tvAuthSuccess.setText(getString(R.string.certification_failed));
                    mBinding.tvAuthSuccess.setTextColor(getResources().getColor(R.color.red));
                });

            }
        });
    }

    /**
     * step selects a stage from 0 to 5. View i is enabled when step >= i, and label i is selected
     * only when i == step. An enabled work icon gets the primary tint, and that tint is never
     * cleared. The arrays are rebuilt from mBinding on each call.
     */
    private Consumer<Integer> progressUpdater = step -> {

        View[] circles = {mBinding.ivIndicator1
                , mBinding.ivIndicator2
                , mBinding.ivIndicator3
                , mBinding.ivIndicator4
                , mBinding.ivIndicator5
                , mBinding.ivIndicator6};

        View[] statusText = {mBinding.tvConnectSuccess
                , mBinding.tvBleAuth
                , mBinding.tvAuthSuccess
                , mBinding.tvStartBind
                , mBinding.tvBinding
                , mBinding.tvBindSuccess};

        // ivWork1 appears at index 0 and at index 1. The index 1 pass runs last, so it decides the
        // view's enabled state: enabled only from step 1. At step 0 it is still tinted during the
        // index 0 pass.
        ImageView[] workState = {mBinding.ivWork1
                , mBinding.ivWork1
                , mBinding.ivWork2
                , mBinding.ivWork3
                , mBinding.ivWork4
                , mBinding.ivWork5};

        for (int i = 0; i < circles.length; i++) {
            circles[i].setEnabled(step >= i);
            statusText[i].setEnabled(step >= i);
            statusText[i].setSelected(step == i);
            workState[i].setEnabled(step >= i);
            if (workState[i].isEnabled()) {
                workState[i].setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            }
        }
    };

    private void bindDevice() {

        DeviceBindBean bindBean = new DeviceBindBean();
        bindBean.setToken(token);
        bindBean.setPlatform(mNetConfigParams.getPlatform());
        // Prefers the deviceId reported over MQTT. Otherwise it uses the did that was matched
        // during the scan.
        bindBean.setDeviceId(did.equals("") ? mNetConfigParams.getDid() : did);
        bindBean.setProductId(mNetConfigParams.getProductKey());
        bindBean.setMac(mNetConfigParams.getMac());
        bindBean.setAuth(mNetConfigParams.getSecurity());
        // Posting to the main looper registers the observer on the main thread, whichever callback
        // thread called bindDevice.
        new Handler(Looper.getMainLooper()).post(() -> {
            mViewModel.bleBind(bindBean).observe(this, newDeviceAdded -> {
                // On success it tears down BLE and opens MainActivity with CLEAR_TOP. This screen
                // finishes 1500 ms later; onDestroy then removes the pending timeout.
                if (newDeviceAdded) {
                    mBinding.tvBinding.setTextColor(getResources().getColor(R.color.text_color_black));
                    mBinding.tvBindSuccess.setTextColor(getResources().getColor(R.color.text_color_black));
                    ToastUtils.showLong(getString(R.string.bind_device_successfully));
                    XJBleManager.getInstance().stopLeScan();
                    XJBleManager.getInstance().disconnect();
                    XJBleManager.getInstance().destroy();
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        finish();
                    }, 1500);
                } else {
                    // Marking the flow as ready stops the timeout from showing a second dialog
                    // after the one opened below.
                    isReady = true;
                    XJBleManager.getInstance().disconnect();
                    XJBleManager.getInstance().destroy();
                    mBinding.tvBindSuccess.setText(getString(R.string.failed_to_bind_device));
                    mBinding.tvBindSuccess.setTextColor(getResources().getColor(R.color.red));
                    showFailDialog(getString(R.string.failed_to_bind_device));
                }
            });
        });
    }

    @Override
    public void messageArrived(String type, String deviceId, String payload) {
        try {
            LogUtil.d("addMsgArrivedCallback: 222222");
            JSONObject jsonObject = JSONObject.parseObject(payload);
            String method = jsonObject.getString("method");
            JSONObject params = jsonObject.getJSONObject("params");

            if (method.equals("wifi_token_verify")) {
                params.getString("productKey");
                did = params.getString("deviceId");
                String receivedToken = params.getString("token");

                // Compares the token against the one derived during auth. While token is still
                // null this comparison is always false.
                if (receivedToken.equals(token)) {
                    // The listener is removed after the first matching token, so later messages
                    // cannot start binding again. Binding proceeds only for netSet 2 with the xj
                    // platform.
                    XJMqttManager.getInstance().removeMsgArrivedCallback(this);
                    if (mNetConfigParams.getNetSet() == 2) {
                        if ("xj".equals(mNetConfigParams.getPlatform())) {
                            mBinding.tvBindSuccess.setTextColor(getResources().getColor(R.color.text_color_gray));
                            mBinding.tvStartBind.setTextColor(getResources().getColor(R.color.text_color_black));
                            mBinding.tvBinding.setTextColor(getResources().getColor(R.color.colorPrimary));

                            progressUpdater.accept(2);
                            mBinding.ivIndicator1.setSelected(true);
                            mBinding.ivIndicator1.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
// set connect successfully

                            progressUpdater.accept(5);
                            mBinding.ivIndicator4.setSelected(true);
                            mBinding.ivIndicator4.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

                            LogUtil.d("addMsgArrivedCallback: 333333");
                            bindDevice();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first, so delayRun sees the screen as destroyed if it runs before the
        // removal below.
        isDestroy = true;
        super.onDestroy();
        // BLE and MQTT are shared singletons. Removing the timeout, tearing down BLE and
        // unregistering the listener keeps them from calling into this finished activity.
        handler.removeCallbacks(delayRun);
        XJBleManager.getInstance().stopLeScan();
        XJBleManager.getInstance().disconnect();
        XJBleManager.getInstance().destroy();
        XJMqttManager.getInstance().removeMsgArrivedCallback(this);
    }
}
