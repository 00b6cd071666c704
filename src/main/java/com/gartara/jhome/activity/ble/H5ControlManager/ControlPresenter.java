/*
 * Bridges a device-control web page to one device, over BLE or over MQTT depending on the device's
 * net type. The constructor registers a WebDelegate, whose page calls (connect, get, snapshot,
 * set, OTA, rename) land in the __device* methods, and a WebDataSource that the page reads; the
 * setters push changes back through the activity's reload calls. A BLE session runs scanBleDevice,
 * connect, authentication, bindDevice and then indicateData, whose listener answers the get,
 * snapshot and upload requests stored in fields. Replies are built on a single-thread executor and
 * reach the page on the UI thread through MainThreadCallback. OTA chains startOta, reConnect and
 * reQueryVersion with 5-second retries bounded by the device's reboot time, and static fields such
 * as dataMap, isReady, isOTAStop and otaProgress are shared by every instance.
 */
package com.gartara.jhome.activity.ble.H5ControlManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cc.xiaojiang.lib.ble.BleConnect;
import cc.xiaojiang.lib.ble.BleDevice;
import cc.xiaojiang.lib.ble.OtaInfo;
import cc.xiaojiang.lib.ble.PayLoadUtils;
import cc.xiaojiang.lib.ble.XJBleManager;
import cc.xiaojiang.lib.ble.callback.BleAuthCallback;
import cc.xiaojiang.lib.ble.callback.BleConnectCallback;
import cc.xiaojiang.lib.ble.callback.BleDataSetCallback;
import cc.xiaojiang.lib.ble.callback.BleWriteCallback;
import cc.xiaojiang.lib.ble.callback.IBleConnectionCallback;
import cc.xiaojiang.lib.ble.callback.IBleScanCallback;
import cc.xiaojiang.lib.ble.callback.ota.OtaVersionCallback;
import cc.xiaojiang.lib.ble.data.AttrModel;
import cc.xiaojiang.lib.ble.exception.AuthException;
import cc.xiaojiang.lib.ble.exception.BleException;
import cc.xiaojiang.lib.ble.utils.BleLog;
import cc.xiaojiang.lib.ble.utils.ByteUtils;
import cc.xiaojiang.lib.ble.utils.Utils;
import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.control.JsonBuilder;
import cc.xiaojiang.lib.http.control.XJCallback;
import cc.xiaojiang.lib.http.control.XJJSCallbackInterface;
import cc.xiaojiang.lib.http.core.HttpException;
import cc.xiaojiang.lib.http.core.HttpModelCallback;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.http.model.DeviceBindBean;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.mqtt.XJMqttManager;
import cc.xiaojiang.lib.mqtt.callback.MsgArrivedCallback;
import cc.xiaojiang.lib.mqtt.callback.SendCallback;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.ble.DownloadCallback;
import com.gartara.jhome.activity.ble.H5ControlManager.file.FileH5;
import com.gartara.jhome.activity.ble.H5ControlManager.picker.Picker;
import com.gartara.jhome.activity.ble.action.WebDataSource;
import com.gartara.jhome.activity.ble.action.WebDelegate;
import com.gartara.jhome.activity.ble.preference.IPreferenceClient;
import com.gartara.jhome.activity.ble.preference.PreferenceManager;
import com.gartara.jhome.activity.device.DeviceWebActivity;
import com.gartara.jhome.activity.device.control.BaseDialog;
import com.gartara.jhome.activity.device.control.ToastDialog;
import com.gartara.jhome.data.OTAModel;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.iotkit.BleAuth;
import com.gartara.jhome.utils.DataUtils;
import com.gartara.jhome.utils.LogUtil;
import com.gartara.jhome.utils.PermissionUtil;
import com.gartara.jhome.utils.ViewUtil;
import com.gartara.jhome.utils.app.H5Utils;
import com.gartara.jhome.utils.download.DownloadFileTask;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;
import com.gartara.jhome.widget.dialog.action.DialogManager;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives MQTT messages through messageArrived once queryStatus has registered it; instances are
 * built only through from().
 */
public  class ControlPresenter implements MsgArrivedCallback 

{


    /**
     * One worker thread builds and sends most replies, so replies submitted here reach the page in
     * the order they were queued.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DeviceWebActivity deviceWebActivity;

    /**
     * Soft reference to the same activity; dialogs and MainThreadCallback read it through get(),
     * and MainThreadCallback drops a reply once it has been cleared.
     */
    private Reference<FragmentActivity> activityRef;
    private String productKey;
    private String deviceId;
    String dirPath;
    private AlertDialog mWaitingDialog;
    private String macStr;
    private TextView waitingTip;
    private BaseDialog mDialog;
    /**
     * key, attrId and value are scratch fields that indicateData overwrites while it walks each
     * data batch; they carry nothing between batches.
     */
    private String key="";
    private String attrId="";
    private Object value;
    /**
     * start and end are seconds since the epoch; onScanFinished subtracts them to decide whether a
     * scan ended early enough to retry.
     */
    private int start=0;
    private int end=0;
    /** Counts connect() calls: the SDK keeps every listener added, so those of an earlier connection ignore events. */
    private int connectGen=0;
    DeviceWebData mDeviceWebData;
    DeviceWebData.DeviceInfo devInfo;
    DeviceWebData.H5OtaInfo otaInfo;


    /**
     * Only the latest set, get and snapshot request is held, so a newer request of the same kind
     * takes over the reply of one still pending.
     */
    XJJSCallbackInterface setCallback;
    private XJJSCallbackInterface getCallback;
    private XJJSCallbackInterface snapCallback;
    /**
     * Static, so every instance reads and writes the same value; startOta's callbacks compute it
     * and progressReport sends it.
     */
    public static int otaProgress;
    /**
     * Every connect request still waiting for an answer; connectCallback() answers all of them
     * with one result and then empties the list.
     */
    ArrayList<XJJSCallbackInterface> connectCallback = new ArrayList<>();

    /**
     * The last __deviceDataGet request, read again by the query-response branch of indicateData to
     * pair returned values with the ids and keys asked for.
     */
    HashMap<String, Object> getJson = new HashMap<>();
    XJCallback<String> xjCallback;
    private Device device;
    /**
     * Cleared once a matching device is found; while it is true, a scan that ends within 10
     * seconds of the connect request is started again.
     */
    private boolean isRescan = true;

    Map deviceData=new HashMap();

    /**
     * Both start empty, so the first call to setBleState or setBleConnectState always counts as a
     * change and triggers a page reload.
     */
    String  bleState="";
    String  bleConnectState="";

    /**
     * Static device data: data uploads merge into it, while a snapshot response replaces it with a
     * new map.
     */
    public static Map<String,Object> dataMap=new HashMap<>();

    /**
     * Set by a successful bind and by a snapshot response, cleared by a snapshot request, a bind
     * error and reConnect; delayRun fails the pending connect requests when it is still false.
     */
    public static boolean isReady=false;

    public static boolean isSnapReady=false;

    /**
     * Set once the last firmware task is confirmed; while true, reQueryVersion skips reporting the
     * OTA result.
     */
    public static boolean isOTAStop=false;

    /**
     * False only for net type 1; __deviceDataSet uses it to choose between the BLE write and the
     * MQTT command.
     */
    public boolean isBle=true;

    private BleAuth mBleAuth = new BleAuth();

    private String token;
    /**
     * Main-thread handler that carries the 15-second connect timeout; being static, it is shared
     * by all instances.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Connect timeout: posted 15 s after a scan starts; if bindDevice has not set isReady by then,
     * the loading dialog is closed and every pending connect request gets ok false with errorCode
     * 9.
     */
    public Runnable delayRun = () -> {
        if (!isReady){
            hideToast();
            connectCallback(false,9);
        }
    };

    /**
     * Only mDeviceWebData is null-checked here; device must also be non-null, as the constructor
     * reads its mac, id and product key at once.
     */
    public static ControlPresenter from(@NonNull DeviceWebActivity deviceWebActivity,
                                        @NonNull DeviceWebData mDeviceWebData, Device device, XJCallback<String> xjCallback) {
        return new ControlPresenter(deviceWebActivity, Objects.requireNonNull(mDeviceWebData), device, xjCallback);
    }

    /**
     * 私有化构造方法
     *
     * @param deviceWebActivity
     * @param mDeviceWebData
     */
    private ControlPresenter(@NonNull DeviceWebActivity deviceWebActivity,
                             @NonNull
                             DeviceWebData mDeviceWebData, Device device, XJCallback<String> xjCallback) {
        this.deviceWebActivity = deviceWebActivity;
        // Raw SoftReference of the activity kept beside the strong deviceWebActivity field; dialog
        // code and UI-thread replies go through this reference.
        this.activityRef = new SoftReference(deviceWebActivity);
        if (this.device == null) {
            this.device = device;
        }
        this.mDeviceWebData = mDeviceWebData;
        macStr = this.device.getMac();
        deviceId = this.device.getDeviceId();
        productKey = this.device.getProductKey();
        this.xjCallback = xjCallback;
        this.dirPath = mDeviceWebData.getInfo().getDirPath();
        // Picker has to be initialised with the activity before showPicker can open a picker.
        Picker.init(deviceWebActivity);

        // net type 1: MQTT, 2: BLE
        if (this.device.getNetType() == 1) {
            // Net types other than 1 and 2 take neither branch, keep isBle true and so send set
            // requests over BLE.
            isBle=false;
            queryStatus();
        } else if (this.device.getNetType() == 2) {
            initBleStatus();
        }

        // Routes the page's bridge calls into this presenter; the methods behind them reply
        // through the XJJSCallbackInterface each call passes in.
        deviceWebActivity.setWebDelegate(new WebDelegate() {
            @Override
            public void deviceBleConnect(XJJSCallbackInterface callback) {
                __deviceBleConnect(callback);
            }


            @Override
            public void deviceDataGet(HashMap dataJson, XJJSCallbackInterface callback) {
                __deviceDataGet(dataJson, callback);
            }

            @Override
            public void deviceDataGetSnapshot(XJJSCallbackInterface callback) {
                __deviceDataGetSnapshot(callback);
            }

            @Override
            public void deviceDataSet(HashMap dataJson, XJJSCallbackInterface callback) {
                __deviceDataSet(dataJson, callback);
            }

            @Override
            public void deviceOta(XJJSCallbackInterface resultCallback, XJJSCallbackInterface progressCallback) {
                __deviceOta(resultCallback, progressCallback);
            }

            @Override
            public void deviceRename(String name) {
                // An empty name falls back to the product name for the display name, both on the
                // device and in the page's info, which devInfo then points to so info() returns
                // the update.
                ControlPresenter.this.device.setDeviceName(name);
                ControlPresenter.this.device.setDisplayName(TextUtils.isEmpty(name) ? ControlPresenter.this.device.getProductName() : name);
                mDeviceWebData.getInfo().setDeviceName(ControlPresenter.this.device.getDeviceName());
                mDeviceWebData.getInfo().setDisplayName(TextUtils.isEmpty(ControlPresenter.this.device.getDeviceName()) ? ControlPresenter.this.device.getProductName() : ControlPresenter.this.device.getDeviceName());
                devInfo = mDeviceWebData.getInfo();
                deviceWebActivity.reloadDeviceInfo();
            }
        });

        // Read by the page on demand; connect state, data and info come from fields the setters
        // below update, while bleState() is worked out afresh on each call.
        deviceWebActivity.setWebDataSource(new WebDataSource() {
            @Override
            public String bleState() {
                // Returns "2" when GPS is off or coarse location is not granted, else "1" without
                // BLE support, "3" with BLE switched off and "4" when ready; __deviceBleConnect
                // passes the same strings to setReply for the same cases.
                if (Utils.isGpsOpen(deviceWebActivity) && PermissionUtil.isPermission(deviceWebActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (XJBleManager.getInstance().isSupportBle()) {
                        if (XJBleManager.getInstance().isBleEnable()) {
                            return "4";
                        }
                        return "3";
                    }
                    return "1";
                }
                return "2";
            }

            @Override
            public String bleConnectState() {

                return ControlPresenter.this.bleConnectState;
            }

            @Override
            public Map data() {

                return ControlPresenter.this.deviceData;
            }

            @Override
            public DeviceWebData.DeviceInfo info() {

                return ControlPresenter.this.devInfo;
            }

            @Override
            public DeviceWebData.H5OtaInfo otaInfo() {
                return ControlPresenter.this.otaInfo;
            }
        });
    }

    /**
     * 显示提示弹窗
     *
     * @param dataJson
     * @param callback
     */
    public void showAlert(HashMap dataJson, XJJSCallbackInterface callback) {
        // One result map is filled by whichever button handler runs, then handed to the page's
        // callback.
        HashMap result = new HashMap();

        BaseNewDialog dialog = new MessageDialog.Builder(activityRef.get())
                .setTitle(DataUtils.getString(dataJson.get("title"), ""))
                .setMessage(DataUtils.getString(dataJson.get("message"), ""))
                .setInput(DataUtils.getString(dataJson.get("input"), null))
                .setHint(DataUtils.getString(dataJson.get("placeholder"), ""))
                .setConfirmType(DataUtils.getString(dataJson.get("confirmType"), ""))
                .setConfirm(activityRef.get().getString(R.string.dialog_confirm))
                .setCancel(activityRef.get().getString(R.string.dialog_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void confirm(BaseNewDialog dialog1) {
                        result.put("confirm", true);
                        // The typed text is read only when the request carried an "input" value,
                        // so plain confirm dialogs reply with just {"confirm": true}.
                        if (DataUtils.getString(dataJson.get("input"), null) != null) {
                            EditText editText = dialog1.findViewById(R.id.et_dialog_message_input);
                            String inputValue = editText.getText().toString();
                            result.put("input", inputValue);
                        }
                        callback.onFinished(result);
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog1) {
                        result.put("confirm", false);
                        callback.onFinished(result);
                    }
                }).create();
        DialogManager.getInstance(activityRef.get()).addShow(dialog);
    }

    /**
     * 自动请求权限
     */
    @SuppressLint("CheckResult")
    public void requestPermissionAuto(Activity activity) {
        // The cast needs a FragmentActivity; the request runs asynchronously and this method
        // returns before the user answers.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity)activity);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    // Granted leads on to the GPS check; a refusal sets the stored BLE state to
                    // "1" and reloads it on the page.
                    if (granted) {
                        // All requested permissions are granted
                        PermissionUtil.checkGpsStatus(activity);
                    } else {
                        // At least one permission is denied
                        setBleState("1");
                    }
                });
    }

    /**
     * Reloads the page only when the value changes, so repeated identical states cost nothing.
     */
    public void setBleState(String bleState) {
        if(this.bleState.equals(bleState)){
            return;
        }
        this.bleState = bleState;
        deviceWebActivity.reloadBleState();
    }

    /**
     * Same change check as setBleState; the page reads the stored value back through
     * bleConnectState().
     */
    public void setBleConnectState(String bleConnectState) {
        if(this.bleConnectState.equals(bleConnectState)){
            return;
        }
        this.bleConnectState = bleConnectState;
        BleLog.d("setBleConnectState"+this.bleConnectState);
        deviceWebActivity.reloadBleConnectState();
    }

    /**
     * Replaces the reference without comparing, so every call reloads the page's data, even with
     * the same map instance.
     */
    public void setDevData(Map deviceData) {
        this.deviceData = deviceData;
        deviceWebActivity.reloadDeviceData();
    }

    public void setDevInfo(DeviceWebData.DeviceInfo devInfo) {
        this.devInfo = devInfo;
        deviceWebActivity.reloadDeviceInfo();
    }

    public void setOtaInfo(DeviceWebData.H5OtaInfo otaInfo) {
        this.otaInfo = otaInfo;
        deviceWebActivity.reloadOtaInfo();

    }

    /**
     * Adds the callback before any check, so whichever branch answers, it answers this request
     * together with every earlier one still pending.
     */
    public void __deviceBleConnect(XJJSCallbackInterface callback) {
        connectCallback.add(callback);
        // Start of the connect attempt in seconds, used by onScanFinished's 10-second rescan
        // window.
        start = (int) (System.currentTimeMillis() / 1000);
        if (!XJBleManager.getInstance().isConnected(macStr)) {
            if (Utils.isGpsOpen(deviceWebActivity) && PermissionUtil.isPermission(deviceWebActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (XJBleManager.getInstance().isSupportBle()) {
                    if (XJBleManager.getInstance().isBleEnable()) {
                        scanBleDevice();
                        // Removing before posting leaves at most one timeout queued and restarts
                        // its 15 seconds on each new connect request.
                        handler.removeCallbacks(delayRun);
                        handler.postDelayed(delayRun, 15 * 1000);
                    } else {
                        //未打开蓝牙
                        setReply(4,"3","0");
                    }
                } else {
                    //当前手机不支持BLE蓝牙
                    setReply(2,"1","0");
                }
            } else {
                // The permission request runs asynchronously; the reply below goes out at once
                // with errorCode 8 and does not wait for the user's choice.
                requestPermissionAuto(deviceWebActivity);
                // GPS开关或者权限
                setReply(8,"2","0");
            }
        }else {
            //已连接
            connectCallback(false,5);
        }
    }

    /**
     * ok is true only when the code is 0; an empty state string leaves the BLE state alone.
     * Example: setReply(0,"","4") answers ok true and sets connect state "4", while
     * setReply(4,"3","0") answers ok false, code 4, BLE state "3".
     */
    private void setReply(int i, String s,String connectState) {
        connectCallback(i == 0, i);
        if(!"".equals(s)){
            setBleState(s);
        }
        setBleConnectState(connectState);
    }

    /**
     * The snapshot answer does not come from this method: indicateData's -124 branch replies to
     * snapCallback when the device responds.
     */
    public void __deviceDataGetSnapshot(XJJSCallbackInterface callback) {
        this.snapCallback=callback;
        // Uses the device's mac, which scanBleDevice overwrites with the scanned device's address.
        if (device.getMac() != null && XJBleManager.getInstance().isConnected(device.getMac())) {
            // When ViewUtil.isClickable(1000) returns false, nothing is written and this request
            // gets no reply.
            if (ViewUtil.isClickable(1000)) {
                // Both flags are cleared so that the -124 branch of indicateData, which sets them
                // again, marks when this snapshot has been answered.
                isReady=false;
                isSnapReady=false;
                // snapshot request command
                BleConnect.getInstance().write(new byte[]{0x00}, (byte) -124, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        BleLog.d("attrModels" + justWrite.toString());
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        BleLog.d("attrModels" + exception);
                    }
                });
                // A new listener is added on each snapshot request and none is removed, so earlier
                // listeners keep seeing later results; comparing the captured callback with
                // snapCallback keeps them from answering a newer request.
                XJBleManager.getInstance().addSendResultListener(i -> {
                    // only a failed send while this snapshot is the pending one
                    if (i != -96 || isSnapReady || callback != snapCallback) {
                        return;
                    }
                    final HashMap result=new HashMap();
                    executor.submit(() -> {
                        result.put("ok", false);
                        result.put("errorCode", 102);
                        decorateOnUIThread(snapCallback).onFinished(result);
                    });
                });
            }
        }else {
            // Without a connection the loading dialog is closed and the request fails with
            // errorCode 102 through the executor.
            hideToast();
            final HashMap result=new HashMap();
            executor.submit(() -> {
                result.put("ok", false);
                result.put("errorCode", 102);
                decorateOnUIThread(callback).onFinished(result);
            });
        }

    }


    /**
     * Sends one query for all requested attribute ids; the values come back later through
     * indicateData's -126 branch, which uses getCallback and getJson stored here.
     */
    public void __deviceDataGet(HashMap dataJson, XJJSCallbackInterface callback) {
        executor.submit(() -> {
            HashMap result = new HashMap();
            getCallback = callback;
            getJson=dataJson;
            String attrIds = "";
            // "attrIds" holds decimal strings; a missing list throws inside the executor task and
            // no reply is sent.
            ArrayList<String> keys = (ArrayList<String>) dataJson.get("attrIds");
            if (keys.size() > 0) {
                for (int i = 0; i < keys.size(); i++) {
                    String attrId = keys.get(i);
                    // A null entry answers the request at once with errorCode 4, but the loop goes
                    // on, so the remaining ids are still queried and a later response can reply to
                    // the same callback again.
                    if (attrId != null) {
                        // Each id is converted by ByteUtils.string2x and the hex texts are joined,
                        // then turned into one byte array for getData.
                        attrIds += ByteUtils.string2x(Integer.parseInt(attrId));
                    } else {
                        result.put("msgId", System.currentTimeMillis());
                        result.put("errorCode", 4);
                        decorateOnUIThread(getCallback).onFinished(result);
                    }
                }
            }

            // With no usable ids nothing is sent and the caller gets no reply.
            if (!"".equals(attrIds)) {
                XJBleManager.getInstance().getData(ByteUtils.hexStrToBytes(attrIds));
            }
        });
    }


    /**
     * After registration every MQTT message arrives in messageArrived, which keeps only those for
     * this device.
     */
    public void queryStatus(){
        XJMqttManager.getInstance().addMsgArrivedCallback(this);
    }

    /**
     * BLE sets are written straight to the device; MQTT sets publish a command and then poll for
     * an acknowledgement for about 15 seconds.
     */
    public void __deviceDataSet(HashMap dataJson, XJJSCallbackInterface callback) {
         if(isBle){
             executor.submit(() -> {
                 HashMap result = new HashMap();
                 setCallback = callback;
                 String typeId = DataUtils.getString(dataJson.get("typeId"), null);
                 String attrId = DataUtils.getString(dataJson.get("attrId"), null);
                 String value = DataUtils.getString(dataJson.get("value"), null);
                 if (typeId != null && attrId != null && value != null) {
                     // Each field is parsed as a decimal int and narrowed to a byte, so only the
                     // low 8 bits reach the device: "1" stays 1 while "300" becomes 44.
                     final byte[] bytes = PayLoadUtils.setData((byte) Integer.parseInt(typeId), (byte) Integer.parseInt(attrId), (byte) Integer.parseInt(value));
                     XJBleManager.getInstance().setData(bytes, new BleDataSetCallback() {
                         @Override
                         public void onDataSendSucceed() {
                             HashMap result = new HashMap();
                             executor.submit(() -> {
                                 try {
                                     result.put("msgId", System.currentTimeMillis());
                                     result.put("ok", true);
                                     result.put("errorCode", 0);
                                     decorateOnUIThread(setCallback).onFinished(result);
                                 } catch (Exception e) {
                                     decorateOnUIThread(setCallback).onFinishedWithError(result, e);
                                 }
                             });
                         }

                         @Override
                         public void onDataSendFailed(int code) {
                             // The failure code is not passed on; the page gets the outer result
                             // map, still empty here, with a plain Exception.
                             decorateOnUIThread(setCallback).onFinishedWithError(result, new Exception());
                         }

                     });
                 } else {
                     // Any missing field fails the request with msgId 0 and errorCode 4 without
                     // writing to the device.
                     try {
                         result.put("msgId", 0);
                         result.put("ok", false);
                         result.put("errorCode", 4);
                         decorateOnUIThread(setCallback).onFinished(result);
                     } catch (Exception e) {
                         decorateOnUIThread(setCallback).onFinishedWithError(result, e);
                     }
                 }
             });
         }else {
            final HashMap result = new HashMap();
            setCallback = callback;
            String key=DataUtils.getString(dataJson.get("key"), null);
            String value=DataUtils.getString(dataJson.get("value"), null);
            HashMap<String,String> map = new HashMap<String,String>(1);
            // String.valueOf turns a missing value into the text "null", and a missing key goes in
            // as a null key.
            map.put(key, String.valueOf(value));
            String topic = SharedPrefUtils.getString("topic");
            // The topic is "/" + product key + "/" + device id + "/" + the stored suffix, e.g.
            // "/p1/d1/set" for product p1, device d1 and suffix set.
            String pub_topic = "/" + device.getProductKey() + "/" + device.getDeviceId() + "/"+ topic;
            XJMqttManager.getInstance().sendCmd(pub_topic,map, new SendCallback() {
                @Override
                public void onSendSucceed() {

                }

                @Override
                public void onSendFailed(int code, String msg) {

                }

                // The ack is answered through xjCallback, not setCallback, and sets isArrived so
                // the poll below stops without sending its failure reply.
                @Override
                public void onAckReceived() {
                    DeviceModel deviceModel=DeviceModel.getInstance();

                    if (xjCallback != null) {
                        isArrived=true;
                        decorateOnUIThreadNew(xjCallback).onSuccess(JsonBuilder.forObject()
                                .with("msgId", System.currentTimeMillis())
                                .with("isSucceed", true)
                                .with("error", "")
                                .build());
                    }

                    // Tells observers of DeviceModel that a set was acknowledged.
                    deviceModel.setReplyLiveData.postValue(true);
                }
            });
            // poll once a second; give up after 15 ticks without an ack
            Timer[] timer = {new Timer()};
            // Runs first at once, then every 1000 ms; each tick checks isArrived and increments
            // count. From 0, the ticks at 0 s to 14 s raise count to 15, so the tick at 15 s sends
            // isSucceed false through setCallback.
            timer[0].schedule(new TimerTask() {
                @Override
                public void run() {
                    if(count==15){
                        result.put("msgId", System.currentTimeMillis());
                        result.put("isSucceed", false);
                        result.put("error", "");
                        decorateOnUIThread(setCallback).onFinished(result);
                        // Both exits stop the timer and reset count and isArrived for the next
                        // command; the increment below still runs on this tick and leaves count at
                        // 1.
                        timer[0].cancel();
                        timer[0]=null;
                        count=0;
                        isArrived=false;
                        hideToast();
                    }else {
                        if(isArrived){
                            timer[0].cancel();
                            timer[0]=null;
                            count=0;
                            isArrived=false;
                            hideToast();
                        }
                    }
                    count++;
                }
            },0,1000);


        }
    }

     /**
      * isArrived is set by the MQTT ack; count is read and written both by the ack poll timer and
      * by progressReport.
      */
     Boolean isArrived=false;
    int count=0;
    /**
     * 处理平台到达消息
     *
     * @param payload
     */
    @Override
    public  void messageArrived(String type, String deviceId, String payload) {
        try {
            //然后将字符串转为json
            JSONObject jsonObject = JSONObject.parseObject(payload);
            JSONObject params = jsonObject.getJSONObject("params");
            // deviceId is added to params before the device check, so the forwarded params carry
            // the id the message came with.
            params.put("deviceId",deviceId);
            DeviceModel _deviceModel = DeviceModel.getInstance();
               if(this.device.getDeviceId().equals(deviceId)){
                if(type.equals("iot_status")){
                    // getInteger yields null when status is absent; unboxing it then throws into
                    // the catch below, and the message is not forwarded.
                    int status = params.getInteger("status");
                    DeviceModel.getInstance().deviceWebData.getValue().getInfo().setOnlineStatus(status);
                }
                if (type.equals("delete")) {
                    _deviceModel.deviceDel.postValue(true);
                }

                // Every matching message goes to mDeviceControl, including status and delete
                // messages handled above.
                DeviceModel.getInstance().mDeviceControl.postValue(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a ToastDialog whose message is a string resource id; dismissing it does nothing
     * further.
     */
    public void toast(String type, int message, int duration) {
        ToastDialog.Builder builder = new ToastDialog.Builder(activityRef.get())
                .setType(type)
                .setMessage(message)
                .setDuration(duration)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
        builder.show();
    }
    private static final String RES_STATUS_KEY = "ok";
    /**
     * Runs synchronously on the thread that called it, inside reQueryVersion's report thread.
     * Whether or not the server returns content, the OTA info carries the new versions with
     * isRunning false before it is pushed to the page.
     */
    private void checkOtaResult(String mcuVersion, String moduleVersion) {
        String deviceId = device.getDeviceId();
        String productId = device.getProductKey();
        mOtaInfo = mBleAuth.synchronizeOtaVersion(productId, deviceId, mcuVersion, moduleVersion);
        if (mOtaInfo != null && mOtaInfo.getContent() != null) {
            mOtaInfo.setMcuVersion(mcuVersion);
            mOtaInfo.setModuleVersion(moduleVersion);
            mOtaInfo.setIsRunning(false);
            DeviceWebData.H5OtaInfo info = H5Utils.otaToH5(mOtaInfo);
            setOtaInfo(info);
        } else {
            mOtaInfo = new OtaInfo();
            mOtaInfo.setMcuVersion(mcuVersion);
            mOtaInfo.setModuleVersion(moduleVersion);
            mOtaInfo.setIsRunning(false);
            DeviceWebData.H5OtaInfo info = H5Utils.otaToH5(mOtaInfo);
            setOtaInfo(info);
        }
    }

    /**
     * Reboot allowance from the OTA request result; it is compared with differences of seconds, so
     * it is read as seconds.
     */
    long rebootTime;
    /**
     * Checks whether the device runs new firmware after an OTA transfer, reports the result and
     * either finishes, starts the next task, or retries every 5 s until the reboot allowance runs
     * out.
     */
    private void reQueryVersion(final int taskIndex, final int taskCount, final int taskId, final String deviceId, final int firmwareType,
                                XJJSCallbackInterface resultCallback, XJJSCallbackInterface progressCallback) {
        XJBleManager.getInstance().queryVersion(mBleAuth, new OtaVersionCallback() {
            @Override
            public void onVersionSucceed(String mcuVersion, String moduleVersion) {
               BleLog.i("onVersionSucceed" + mcuVersion + moduleVersion);
                // Firmware type 1 is compared by module version and any other type by MCU version,
                // matching startOta, which tags module tasks 1 and MCU tasks 2.
                String localVersion = (firmwareType != 1) ? mcuVersion : moduleVersion;
                // The orient version is the version the device ran before the transfer, so a
                // different version means the upgrade took effect.
                String version = otaList.get(taskIndex).getOrientVersion();

                if (!localVersion.equals(version)) {
                    final String[] reportResult = {""};
                    //版本不等于
                    new Thread(() -> {
                        if (!isOTAStop) {
                            reportResult[0] = mBleAuth.reportOtaResult(deviceId, firmwareType, taskId, localVersion);
                        }

                        if ("true".equals(reportResult[0])) {
                            // Finished when there is one task or the second of two is done; after
                            // the first of two, startOta(1) begins the second task.
                            if (taskCount == 1 || (taskCount == 2 && taskIndex == 1)) {
                                // Set before the final reply, so reQueryVersion does not report
                                // again if it runs once more for this OTA.
                                isOTAStop = true;
                                checkOtaResult(mcuVersion, moduleVersion);
                                HashMap result = new HashMap();
                                executor.submit(() -> {
                                    result.put(RES_STATUS_KEY, true);
                                    result.put("errorCode", 0);
                                    decorateOnUIThread(resultCallback).onFinished(result);
                                });
                            } else {
                                if (taskIndex == 0 && taskCount == 2) {
                                    isOTAStop =false;
                                    startOta(1, resultCallback, progressCallback);
                                }
                            }
                        } else {
                            isOTAStop =false;
                            HashMap result = new HashMap();
                            executor.submit(() -> {
                                result.put(RES_STATUS_KEY, false);
                                result.put("errorCode", 7);
                                BleLog.i("onCheckSucceed999");
                                decorateOnUIThread(resultCallback).onFinished(result);
                            });
                        }
                    }).start();
                } else {

                    // An unchanged version is taken as a reboot still in progress. Example:
                    // reConnectTime 1000 and rebootTime 30 retry in 5 s at second 1025 and fail
                    // with errorCode 99 at second 1031.
                    if ((System.currentTimeMillis()/1000)-reConnectTime <=rebootTime) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            reQueryVersion(taskIndex, taskCount, taskId, deviceId, firmwareType, resultCallback, progressCallback);
                        }, 5000);
                    } else {
                        HashMap result = new HashMap();
                        executor.submit(() -> {
                            result.put(RES_STATUS_KEY, false);
                            result.put("errorCode", 99);
                            decorateOnUIThread(resultCallback).onFinished(result);
                        });
                    }

                }
            }

            @Override
            public void onVersionFailed(BleException exception) {
                HashMap result = new HashMap();
                executor.submit(() -> {
                    result.put(RES_STATUS_KEY, false);
                    result.put("errorCode", 7);
                    BleLog.i("onCheckSucceed999");
                    decorateOnUIThread(resultCallback).onFinished(result);
                });
            }
        });
        // Another listener is added on each version query; on the send result -96 it reconnects
        // after 5 s while within rebootTime of reCheckTime, else fails with errorCode 99.
        XJBleManager.getInstance().addSendResultListener(i -> {
            if (i == -96) {
                if (((System.currentTimeMillis()/1000)-reCheckTime)<=rebootTime) {
                    BleLog.i("reQueryVersion" + rebootTime);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        reConnect(taskIndex, taskCount, taskId, deviceId, firmwareType, resultCallback, progressCallback);
                    }, 5000);
                } else {
                    BleLog.i("reQueryVersionERR_TIMEOUT");
                    HashMap result = new HashMap();
                    executor.submit(() -> {
                        result.put(RES_STATUS_KEY, false);
                        result.put("errorCode", 99);
                        decorateOnUIThread(resultCallback).onFinished(result);
                    });
                }
            }
        });
    }

    /**
     * Set once per firmware transfer in startOta; the retry windows in reConnect and in the
     * version check of reQueryVersion count from it.
     */
    private long reConnectTime;

    /**
     * Set on each successful reconnect, so the -96 retry window in reQueryVersion counts from the
     * latest reconnect.
     */
    private long reCheckTime;
    /**
     * Reconnects after the device rebooted and hands over to reQueryVersion; connect failures are
     * retried every 5 s within rebootTime of reConnectTime.
     */
    private void reConnect(final int currentIndex, final int taskCount, final int taskId, final String deviceId, final int firmwareType,
                           XJJSCallbackInterface resultCallback, XJJSCallbackInterface progressCallback) {
        // Cleared so the connect timeout and bindDevice treat this as a fresh connection.
        isReady = false;
        XJJSCallbackInterface callbackInterface = new XJJSCallbackInterface() {
            @Override
            public void onFinished(HashMap json) {
                // Connect replies always carry an Integer errorCode; 5 means a link already
                // existed and counts as success, as in __deviceOta.
                int code = (int) json.get("errorCode");
                if (code == 0 || code == 5) {
                    reCheckTime =System.currentTimeMillis()/1000;
                    reQueryVersion(currentIndex, taskCount, taskId, deviceId, firmwareType, resultCallback, progressCallback);
                } else {
                    if ((System.currentTimeMillis()/1000)-reConnectTime <=rebootTime) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            reConnect(currentIndex, taskCount, taskId, deviceId, firmwareType, resultCallback, progressCallback);
                        }, 5000);
                    } else {
                        HashMap result = new HashMap();
                        executor.submit(() -> {
                            result.put(RES_STATUS_KEY, false);
                            result.put("errorCode", 99);
                            decorateOnUIThread(resultCallback).onFinished(result);
                        });
                    }
                }
            }

            // connectCallback() answers through onFinished only, so this method is never reached
            // from there.
            @Override
            public void onFinishedWithError(HashMap json, Exception reason) {

            }
        };
        // Joins the pending connect list, so a page connect request made at the same time is
        // answered by the same result.
        __deviceBleConnect(callbackInterface);
    }

    /**
     * Firmware tasks for the running OTA: the MCU entry first when present, then the module entry;
     * taskIndex indexes this list.
     */
    ArrayList<OtaInfo.ContentBean.ModuleBean> otaList = new ArrayList<>();


    /**
     * Set by queryVersion and checkOtaResult; startOta reads its content and versions, so it must
     * have been filled first.
     */
    OtaInfo mOtaInfo;
    /**
     * Rebuilds the task list on each call so the index stays stable: with both parts present the
     * MCU is task 0 and the module task 1, with only a module it is task 0.
     */
    public void startOta(final int taskIndex, XJJSCallbackInterface resultCallback, XJJSCallbackInterface progressCallback) {
        otaList.clear();
        if (mOtaInfo.getContent().getMcu() != null) {
            mOtaInfo.getContent().getMcu().setFirmwareType(2);
            mOtaInfo.getContent().getMcu().setTaskId(mOtaInfo.getContent().getMcuTaskId());
            // Records the version currently on the device so reQueryVersion can tell whether the
            // upgrade changed it.
            mOtaInfo.getContent().getMcu().setOrientVersion(mOtaInfo.getMcuVersion());
            otaList.add(mOtaInfo.getContent().getMcu());
        }
        if (mOtaInfo.getContent().getModule() != null) {
            mOtaInfo.getContent().getModule().setFirmwareType(1);
            mOtaInfo.getContent().getModule().setTaskId(mOtaInfo.getContent().getModuleTaskId());
            mOtaInfo.getContent().getModule().setOrientVersion(mOtaInfo.getModuleVersion());
            otaList.add(mOtaInfo.getContent().getModule());
        }
        final int size = otaList.size();
        // The firmware file is downloaded first; its bytes are then passed to the device through
        // otaRequestOTA.
        DownloadFileTask.downLoadFromNet(taskIndex, size, otaList.get(taskIndex).getFileUrl(), new DownloadCallback() {
            @Override
            public void onResult(byte[] bytes) {
                otaList.get(taskIndex).setDownLoadBytes(bytes);
                XJBleManager.getInstance().otaRequestOTA(otaList.get(taskIndex), (resultCode, result) -> {
                    // On success the reboot allowance is stored, and the reconnect starts 5 s
                    // later so the device has begun rebooting.
                    if (resultCode == 0) {
                        final String deviceId = device.getDeviceId();
                        final int firmwareType = otaList.get(taskIndex).getFirmwareType();
                        final int taskId = (int) otaList.get(taskIndex).getTaskId();
                        int taskCount = otaList.size();
                        reConnectTime =System.currentTimeMillis()/1000;
                        rebootTime = result.getDeviceRebootTime();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            reConnect(taskIndex, taskCount, taskId, deviceId, firmwareType, resultCallback, progressCallback);
                        }, 5000);
                        BleLog.i("onCheckSucceed校验成功");
                    } else {
                        BleLog.i("onResult" + resultCode);
                        HashMap result1 = new HashMap();
                        executor.submit(() -> {
                            result1.put(RES_STATUS_KEY, false);
                            result1.put("errorCode", resultCode);
                            decorateOnUIThread(resultCallback).onFinished(result1);
                        });
                    }

                }, progress -> {
                    // Transfer phase: taskIndex·50 + progress·0.4/size + 60/size (integer
                    // division). With size 1 and progress 100 this is 40 + 60 = 100; with size 2,
                    // task 1 and progress 100 it is 50 + 20 + 30 = 100.
                    otaProgress = (int) (taskIndex * 50 + (progress * 0.4 / size) + (60 / size));
                    progressReport(otaList.get(taskIndex).getTaskId(), progressCallback);
                });
                // This listener does not check the value it receives; any send result reported
                // after it is added answers the OTA request with errorCode 99.
                XJBleManager.getInstance().addSendResultListener(j -> {
                    HashMap result1 = new HashMap();
                    executor.submit(() -> {
                        result1.put(RES_STATUS_KEY, false);
                        result1.put("errorCode", 99);
                        decorateOnUIThread(resultCallback).onFinished(result1);
                    });
                });
            }

            @Override
            public void onProgress(int progress) {
                // Download phase: taskIndex·50 + progress·0.6/size. With size 1 and progress 100
                // this is 60; with size 2 and task 1 it is 50 + 30 = 80.
                otaProgress = (int)((taskIndex * 50 + progress * 0.6 / size));
                // Only the download phase also posts to OTAModel; the transfer phase updates the
                // page alone.
                OTAModel.getInstance().progress.postValue(otaProgress);
                progressReport(otaList.get(taskIndex).getTaskId(), progressCallback);
            }

        });
    }

    long time = 0;
    /**
     * Sends every progress value to the page but reports to the server only when count is a
     * multiple of 5 and more than 2 seconds have passed since the last report.
     */
    public void progressReport(long taskId, XJJSCallbackInterface progressCallback) {
        final HashMap result = new HashMap();
        executor.submit(() -> {
            result.put("progress", otaProgress);
            decorateOnUIThread(progressCallback).onFinished(result);
        });

        long curTime = System.currentTimeMillis()/1000;
        // When count is a multiple of 5 but 2 s have not passed, count is not raised, so the next
        // call checks again: at count 5 a call 1 s after the last report sends nothing, a call 3 s
        // after sends and moves count to 6.
        if (count % 5 == 0) {
            if (curTime - time > 2) {
                // The server update runs on its own thread so the progress callback returns at
                // once.
                new Thread(() -> {
                    mBleAuth.updateOtaProgress(2, otaProgress, taskId);
                }).start();
                BleLog.d("onUpgrade" + count + "time" + curTime + "time" + time);
                time = curTime;
                count++;
            }
        } else {
            count++;
        }
    }

    /**
     * Connects first, then starts the first firmware task when OTA info is already known.
     */
    public void __deviceOta(XJJSCallbackInterface resultCallback, XJJSCallbackInterface progressCallback) {
        // Cleared so reQueryVersion reports the results of this OTA.
        isOTAStop=false;
        BleLog.d("downLoadProgress2222222");
        XJJSCallbackInterface callbackInterface = new XJJSCallbackInterface() {
            @Override
            public void onFinished(HashMap json) {
                BleLog.d("downLoadProgress3333333333");
                int code = (int) json.get("errorCode");
                // Codes 0 and 5 both mean a usable connection; any other connect code is returned
                // to the page as the OTA failure code.
                if (code == 0 || code == 5) {
                    otaList.clear();
                    if (mOtaInfo == null || mOtaInfo.getContent() == null) {
                        // Starts a version query in the background with isRunning true; this
                        // attempt still fails with 7 and the page can retry once OTA info has
                        // arrived.
                        queryVersion(true);
                        // the versions are not known yet: this attempt fails, a later one can start
                        code = 7;
                    } else {
                        startOta(0, resultCallback, progressCallback);
                        return;
                    }
                }
                HashMap result = new HashMap();
                result.put(RES_STATUS_KEY, false);
                result.put("errorCode", code);
                executor.submit(() -> decorateOnUIThread(resultCallback).onFinished(result));
            }

            @Override
            public void onFinishedWithError(HashMap json, Exception reason) {

            }
        };
        __deviceBleConnect(callbackInterface);

    }

    /**
     * "loading" shows one reusable modal waiting dialog, any other type a ToastDialog; a missing
     * type counts as "normal".
     */
    public void showToast(HashMap dataJson) {
        String type = DataUtils.getString(dataJson.get("type"), "normal");
        if ("loading".equals(type)) {
            // A visible toast is dismissed first so it does not sit on top of the waiting dialog.
            if(mDialog!=null) {
                mDialog.dismiss();
                mDialog=null;
            }
            // Reuses the waiting dialog between calls; hideToast drops it, so the next loading
            // call builds a fresh one.
            if (mWaitingDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.view_dialog_waiting, null);
                waitingTip = view.findViewById(R.id.waiting_tips);
                builder.setView(view);
                builder.setCancelable(false);
                mWaitingDialog = builder.create();
            }
            if (waitingTip != null) {
                waitingTip.setText(DataUtils.getString(dataJson.get("title"), ""));
            }
            mWaitingDialog.show();
        } else {
            // Closes the waiting dialog before the toast, whose duration defaults to 2000 when the
            // request gives none.
            hideToast();
            mDialog = new ToastDialog.Builder(activityRef.get())
                    .setType(type)
                    .setMessage(DataUtils.getString(dataJson.get("title"), ""))
                    .setDuration(DataUtils.getInt(dataJson.get("duration"), 2000))
                    .show();

        }
    }

    /**
     * Closes only the waiting dialog; a ToastDialog shown by showToast is left alone.
     */
    public void hideToast() {
        if(mWaitingDialog != null){
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }




    /**
     * 提取配置管理客户端
     *
     * @param productCode 产品标识码
     * @return 配置管理客户端
     */

    public static IPreferenceClient preference(String productCode) {
        // Each product code has its own preference client, so config keys of different products do
        // not mix.
        return PreferenceManager.getInstance().getClient(productCode);
    }

    /**
     * Keys with no stored value are left out of "config", so the page can tell missing keys from
     * stored ones.
     */
    public void configGet(HashMap dataJson, XJJSCallbackInterface callback) {
        executor.execute(() -> {
            HashMap result = new HashMap();
            ArrayList keys = (ArrayList) dataJson.get("keys");
            IPreferenceClient client = preference(productKey);
            HashMap hashMap = new HashMap();
            for (int i = 0; i < keys.size(); i++) {
                String key = String.valueOf(keys.get(i));
                Object value = client.getObject(key, Object.class);
                if (value != null) {
                    hashMap.put(key, value);
                }
            }
            result.put("config", hashMap);
            result.put("ok", true);
            decorateOnUIThread(callback).onFinished(result);
        });
    }

    /**
     * The key must be present or requireNonNull throws inside the task and no reply is sent; the
     * value is stored as given, null included.
     */
    public void configSet(HashMap dataJson, XJJSCallbackInterface callback) {
        executor.submit(() -> {
            HashMap result = new HashMap();
            Object obj = dataJson.get("value");
            IPreferenceClient client = preference(productKey);
            client.set(Objects.requireNonNull(dataJson.get("key")).toString(), obj);
            result.put("ok", true);
            decorateOnUIThread(callback).onFinished(result);
        });
    }

    /**
     * Writes each entry of "data" one by one, leaving keys not listed untouched.
     */
    public void configMerge(HashMap dataJson, XJJSCallbackInterface callback) {
        executor.submit(() -> {
            HashMap result = new HashMap();
            HashMap data = (HashMap) dataJson.get("data");
            IPreferenceClient client = preference(productKey);
            for (Iterator it = Objects.requireNonNull(data).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                client.set(key, value);
            }
            result.put("ok", true);
            decorateOnUIThread(callback).onFinished(result);
        });
    }

    /**
     * The keys to remove are read as a list under "key"; the reply is ok true even when a key was
     * not stored.
     */
    public void configDelete(HashMap dataJson, XJJSCallbackInterface callback) {
        executor.submit(() -> {
            HashMap result = new HashMap();
            ArrayList keys = (ArrayList) dataJson.get("key");
            IPreferenceClient client = preference(productKey);
            for (int i = 0; i < keys.size(); i++) {
                client.remove(String.valueOf(keys.get(i)));
            }
            result.put("ok", true);
            decorateOnUIThread(callback).onFinished(result);
        });
    }

    /**
     * File operations are handled by FileH5 under the operation name given, inside the device's
     * directory path.
     */
    public void fileDelete(HashMap dataJson, XJJSCallbackInterface callback) {
        FileH5.about(activityRef.get(), "delete").report(dataJson, dirPath, callback);
    }

    public void fileWrite(HashMap dataJson, XJJSCallbackInterface callback) {
        FileH5.about(activityRef.get(), "write").report(dataJson, dirPath, callback);
    }

    public void fileGetInfo(HashMap dataJson, XJJSCallbackInterface callback) {
        FileH5.about(activityRef.get(), "getInfo").report(dataJson, dirPath, callback);
    }

    public void fileRead(HashMap dataJson, XJJSCallbackInterface callback) {
        FileH5.about(activityRef.get(), "read").report(dataJson, dirPath, callback);
    }

    public void fileShare(HashMap dataJson, XJJSCallbackInterface callback) {
        FileH5.about(activityRef.get(), "share").report(dataJson, dirPath, callback);
    }

    /**
     * String.valueOf turns a missing mode into the text "null" before the picker is chosen.
     */
    public void showPicker(HashMap dataJson, XJJSCallbackInterface callback) {
        String mode = String.valueOf(dataJson.get("mode"));
        Picker.about(activityRef.get(),mode).pick(dataJson,callback);
    }

    /**
     * Wraps the callback anew on each call; replies are switched to the UI thread and dropped when
     * the activity is gone.
     */
    final XJJSCallbackInterface decorateOnUIThread(@NonNull XJJSCallbackInterface callback) {
        return new MainThreadCallback(callback);
    }

    private <T> XJCallback<T> decorateOnUIThreadNew(@NonNull XJCallback<T> callback) {
        return new ThreadCallback<>(callback);
    }


    /**
     * Same UI-thread switch as MainThreadCallback, for XJCallback results such as the MQTT ack.
     */
    private class ThreadCallback<T> implements XJCallback<T>{
        private final XJCallback<T> callback;
        private ThreadCallback(@NonNull XJCallback<T> callback) {
            this.callback = Objects.requireNonNull(callback);
        }
        @Override
        public void onSuccess(T data) {
            // Once the soft reference has been cleared the result is discarded without notice.
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> callback.onSuccess(data));
            }
        }
        @Override
        public void onFailure(Exception reason) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> callback.onFailure(reason));
            }
        }
    }



    /**
     * Used for every JS reply in this class so page callbacks always run on the UI thread.
     */
    private class MainThreadCallback implements XJJSCallbackInterface {
        private final XJJSCallbackInterface callback;

        private MainThreadCallback(@NonNull XJJSCallbackInterface callback) {
            this.callback = Objects.requireNonNull(callback);
        }

        @Override
        public void onFinished(HashMap json) {
            // A cleared activity means the page is gone, so the reply is discarded.
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> callback.onFinished(json));
            }
        }

        @Override
        public void onFinishedWithError(HashMap json, Exception reason) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(() -> callback.onFinishedWithError(json, reason));
            }
        }
    }


    /**
     * Registers the data listener for the current connection; listeners from earlier connections
     * return at once because their captured generation no longer matches connectGen.
     */
    private void indicateData() {
        int gen = connectGen;
        XJBleManager.getInstance().addDataChangeListener((cmd, attrModels) -> {
            if (gen != connectGen) {
                return;
            }
            JsonObject object=new JsonObject();
            Map<String, Object> map = new HashMap<>();
            // The batch becomes a map from attribute id text to value before the command is looked
            // at.
            for (AttrModel attrModel : attrModels) {
                map.put(String.valueOf(attrModel.getAttrId()), attrModel.getValue());
                BleLog.d("attrModels" + String.valueOf(attrModels));
            }
            switch (cmd) {
                // device data upload
                case 3:
                    // Uploads go to the page at once as the new batch, then are merged into the
                    // static dataMap so the full state keeps earlier values.
                    deviceWebActivity.reportDeviceData(map);
                    for(Map.Entry<String, Object> entry : map.entrySet()) {
                        key = String.valueOf(entry.getKey());

                        value = entry.getValue();

                        dataMap.put(key,value);
                    }
                    // The same static map instance is handed on each time, so the page's data()
                    // sees later merges too.
                    setDevData(dataMap);
                    break;
                // snapshot response
                case -124:
                    // A snapshot replaces all stored data and marks the device ready, which also
                    // stops the pending snapshot listener from replying with an error.
                    isReady=true;
                    isSnapReady=true;
                    dataMap = map;
                    BleLog.d("CMD_DOWN_SNAPSHOT" + object);
                    setDevData(dataMap);
                    HashMap result = new HashMap();
                    executor.submit(() -> {
                        try {
                            result.put("msgId", System.currentTimeMillis());
                            result.put("ok", true);
                            result.put("errorCode", 0);
                            result.put("data",dataMap);
                            // Answers the latest snapshot request, with the snapshot data under
                            // "data".
                            decorateOnUIThread(snapCallback).onFinished(result);
                        } catch (Exception e) {
                            decorateOnUIThread(snapCallback).onFinishedWithError(result, e);
                        }
                    });
                    hideToast();
                    break;
                // query response
                case -126:

                    JsonArray jsonArray = new JsonArray();
                    HashMap result1 = new HashMap();

                    try {
                        // Pairs each requested id with the response: the id is formatted by
                        // ByteUtils.intToHex and its last two characters are the key looked up in
                        // the batch map.
                        ArrayList<String> keys = (ArrayList<String>) getJson.get("keys");
                        ArrayList<String> attrIds = (ArrayList<String>) getJson.get("attrIds");
                        for (int i = 0; i < attrIds.size(); i++) {
                            JsonObject json = new JsonObject();
                            String attrId1 = ByteUtils.intToHex(Integer.parseInt(attrIds.get(i)),16);
                            attrId = attrId1.substring(attrId1.length()-2);
                            value=map.get(attrId);
                            json.addProperty("value", String.valueOf(value));
                            json.addProperty("attrId", attrId);
                            // A "key" property is added only when the request listed as many keys
                            // as ids up to this position.
                            if (i < keys.size()) {
                                json.addProperty("key", String.valueOf(keys.get(i)));
                            }
                            jsonArray.add(json);
                        }
                        result1.put("msgId", System.currentTimeMillis());
                        result1.put("errorCode",0);
                        result1.put("values", jsonArray);
                        decorateOnUIThread(getCallback).onFinished(result1);
                    } catch (Exception e) {
                        decorateOnUIThread(getCallback).onFinishedWithError(result1, e);
                    }
                    break;
                default:
                    // Any other command code throws inside the listener and builds no reply.
                    throw new IllegalStateException("Unexpected value: " + cmd);
            }
        });
    }

    /**
     * Scans until the device with this product key and device id is found, then connects to it.
     */
    private void scanBleDevice() {
        XJBleManager.getInstance().startLeScan(new IBleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.d("start ble scan :" + success);
                BleLog.d("errorTestonScanStarted");
            }

            @Override
            public void onLeDeviceScanned(BleDevice bleDevice) {
                if (bleDevice.getPlatform().equals("tm")) {
                    LogUtil.d("start ble scan :" + bleDevice.getManufacturerData().getDid() + bleDevice.getManufacturerData().getPid());
                }
                // A match needs a positive product id whose decimal text equals productKey, e.g.
                // pid 123 for "123", and a device id equal to deviceId.
                if (bleDevice.getManufacturerData().getPid() > 0 && bleDevice.getManufacturerData().getDid() != null &&
                        bleDevice.getManufacturerData().getDid().equals(deviceId) && (bleDevice.getManufacturerData().getPid() + "").equals(productKey)) {
                    isRescan = false;
                    XJBleManager.getInstance().stopLeScan();
                    // The scanned address replaces the device's mac, which the snapshot check and
                    // bindDevice then use.
                    device.setMac(bleDevice.getMac());
                    connect(bleDevice);
                    setBleConnectState("2");
                    BleLog.d("errorTestonLeDeviceScanned");

                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Example: start 100, end 106 restarts the scan with connect state "1"; end 112
                // does not, and the 15-second timeout decides the result.
                end = (int) (System.currentTimeMillis() / 1000);
                if ((end - start) < 10 && isRescan) {
                    XJBleManager.getInstance().stopLeScan();
                    setBleConnectState("1");
                    scanBleDevice();
                }

            }

            @Override
            public void onScanFailed(int errorCode) {

            }
        });
    }

    /**
     * Registers connection and auth listeners for this attempt and then connects; the captured
     * generation makes listeners of earlier attempts ignore later events.
     */
    private void connect(BleDevice bleDevice) {
        int gen = ++connectGen;
        XJBleManager.getInstance().addConnectionStateChangeListener(new IBleConnectionCallback() {
            @Override
            public void onConnected(BleDevice device, BluetoothGatt gatt, int status) {
                BleLog.d("onConnected" + device);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                BleLog.d("onDisConnected" + device);
                if (gen != connectGen) {
                    return;
                }
                // A drop of the current connection fails every pending connect request with
                // errorCode 10 and sets connect state "0".
                connectCallback(false,10);
                setBleConnectState("0");
            }
        });
        XJBleManager.getInstance().addAuthStateListener(new BleAuthCallback() {
            @Override
            public void onAuthSuccess(BleDevice device) {
                if (gen != connectGen) {
                    return;
                }
                // Only platform "xj" with auth required fetches a token, using the random value
                // stored in preferences; otherwise token keeps its previous value, null at first.
                if ("xj".equals(device.getPlatform())) {
                    if (device.getManufacturerData().isNeedAuth()) {
                        device.setRandom(SharedPrefUtils.getString("random"));
                        token = mBleAuth.getToken(device);
                    }
                }
                // Authentication is followed by binding the device to the account; the connect
                // requests are answered only after the bind.
                bindDevice();
                BleLog.d("otaMessageonAuthSuccess");

            }

            @Override
            public void onAuthFail(BleDevice device, AuthException exception) {
                if (gen != connectGen) {
                    return;
                }
                // Auth failure tears down the link and answers with errorCode 8 and BLE state "2",
                // as for missing permissions.
                XJBleManager.getInstance().disconnect();
                XJBleManager.getInstance().destroy();
                setReply(8,"2","0");
            }
        });
        XJBleManager.getInstance().connect(bleDevice, mBleAuth, new BleConnectCallback() {

            @Override
            public void onDeviceScanned(BleDevice bleDevice) {

                // Same matching rule as the scanner; a match stops scanning and sets connect state
                // "2" but leaves the device's mac unchanged.
                BleLog.d("onDeviceScanned" + bleDevice);
                if (bleDevice.getManufacturerData().getPid() > 0 && bleDevice.getManufacturerData().getDid() != null &&
                        bleDevice.getManufacturerData().getDid().equals(deviceId) && (bleDevice.getManufacturerData().getPid() + "").equals(productKey)) {
                    isRescan = false;
                    XJBleManager.getInstance().stopLeScan();
                    setBleConnectState("2");

                }

            }

            @Override
            public void onConnectSuccess(BleDevice device) {
                // Platform and security are copied for bindDevice and queryVersion, which read
                // them from the device.
                ControlPresenter.this.device.setPlatform(device.getPlatform());
                ControlPresenter.this.device.setSecurity(device.getManufacturerData().isNeedAuth());
                // The data listener is added once the link is up, tagged with the generation set
                // in connect().
                indicateData();
                BleLog.d("onConnectSuccess" + device);
                setBleConnectState("3");

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                BleLog.d("onConnectFail" + exception);
                // Connection failure answers with errorCode 11 and sets both BLE state and connect
                // state to "0".
                setReply(11,"0","0");
            }
        });
    }

    /**
     * Answers every pending connect request with the same ok flag and code; with none pending it
     * returns at once.
     */
    private void connectCallback(boolean ok, int errorCode) {
        if (connectCallback.size() == 0) return;
        HashMap result1 = new HashMap();
        result1.put("ok", ok);
        result1.put("errorCode", errorCode);
        // The list is copied and cleared before replying, so requests added while replying, such
        // as a reConnect retry, wait for the next result.
        ArrayList<XJJSCallbackInterface> connectCallback1 = (ArrayList<XJJSCallbackInterface>)connectCallback.clone();
        connectCallback.clear();
        for (int i = 0; i < connectCallback1.size(); i++) {
            // One failing callback is logged and does not stop the replies to the rest.
            try {
                decorateOnUIThread(connectCallback1.get(i)).onFinished(result1);
                BleLog.d("downLoadProgress6666666666666");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Bluetooth or GPS status change makes the page reload its BLE state; the status value is
     * not used because bleState() checks everything afresh.
     */
    public void initBleStatus() {
        XJBleManager.getInstance().setBleStatusCallback(status -> {
            deviceWebActivity.reloadBleState();
        });
        XJBleManager.getInstance().setGpsStatusCallback(status -> {
            deviceWebActivity.reloadBleState();
        });
    }

    /**
     * Binds the scanned device to the account with its platform, token, ids, mac and auth flag; on
     * success it answers the pending connect requests.
     */
    private void bindDevice() {
        DeviceBindBean bean = new DeviceBindBean();
        bean.setPlatform(device.getPlatform());
        bean.setToken(token);
        bean.setDeviceId(device.getDeviceId());
        bean.setProductId(device.getProductKey());
        bean.setMac(device.getMac());
        bean.setAuth(device.getSecurity());
        XJApiManager.getInstance().bleBind(bean, new HttpModelCallback<Object>() {
            @Override
            public void onError(String tag, HttpException e) {
                LogUtil.d("onError" + e.getMsg());
                // On failure, on the UI thread: readiness is cleared, scanning stops, the link is
                // torn down and the requests get errorCode 8 with BLE state "2".
                activityRef.get().runOnUiThread(() -> {
                    isReady=false;
                    XJBleManager.getInstance().stopLeScan();
                    XJBleManager.getInstance().disconnect();
                    XJBleManager.getInstance().destroy();
                    setReply(8,"2","0");
                });
            }

            @Override
            public void onSuccess(String tag, Object data) {
                // Set before the UI post so the connect timeout, if it runs first, already sees a
                // ready device.
                isReady=true;
                LogUtil.d("onSuccess" + data.toString());
                activityRef.get().runOnUiThread(() -> {
                    handler.removeCallbacks(delayRun);
                    XJBleManager.getInstance().stopLeScan();
                    setReply(0,"","4");

                });
                // Fetches version and OTA info once bound; queryVersion does nothing if it is
                // already known.
                queryVersion(false);
            }
        });
    }

    /**
     * Queries versions only for platform "xj" and only while OTA info is unknown; in every other
     * case it just logs.
     */
    public void queryVersion(boolean isRunning) {

        if ("xj".equals(device.getPlatform())) {
            if (mOtaInfo == null || mOtaInfo.getContent() == null) {
                XJBleManager.getInstance().queryVersion(mBleAuth, new OtaVersionCallback() {
                    @Override
                    public void onVersionSucceed(String mcuVersion, String moduleVersion) {
                        // The server sync runs on its own thread and stores mOtaInfo, which
                        // startOta and __deviceOta read afterwards.
                        new Thread(() -> {
                            String deviceId = device.getDeviceId();
                            String productId = device.getProductKey();
                            mOtaInfo = mBleAuth.synchronizeOtaVersion(productId, deviceId, mcuVersion, moduleVersion);
                            if (mOtaInfo != null && mOtaInfo.getContent() != null) {
                                mOtaInfo.setMcuVersion(mcuVersion);
                                mOtaInfo.setModuleVersion(moduleVersion);
                                // isRunning is true when __deviceOta asked for the query and false
                                // after a bind.
                                mOtaInfo.setIsRunning(isRunning);
                                DeviceWebData.H5OtaInfo info = H5Utils.otaToH5(mOtaInfo);
                                setOtaInfo(info);
                            } else {
                                mOtaInfo = new OtaInfo();
                                mOtaInfo.setMcuVersion(mcuVersion);
                                mOtaInfo.setModuleVersion(moduleVersion);
                                mOtaInfo.setIsRunning(isRunning);
                                DeviceWebData.H5OtaInfo info = H5Utils.otaToH5(mOtaInfo);
                                setOtaInfo(info);
                            }
                        }).start();
                        Log.d("showOTADialog","3333333333");
                    }

                    @Override
                    public void onVersionFailed(BleException exception) {
                    }
                });
                return;
            }
        }
        Log.d("mOtaInfo","不需要查版本");

    }





    /** The privacy permissions: the location permissions requestPermissionAuto asks for. */
    private static final String[] PRIVACY_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Answers {"ok": true} at once when the privacy permissions are granted, else asks for them and answers with the
     * outcome.
     */
    @SuppressLint("CheckResult")
    public void openPrivacyPageIfNeed(HashMap dataJson, XJJSCallbackInterface callback) {
        // dataJson is not read; the reply carries only whether both location permissions are
        // granted.
        new RxPermissions(activityRef.get()).request(PRIVACY_PERMISSIONS)
                .subscribe(granted -> {
                    HashMap result = new HashMap();
                    result.put("ok", granted);
                    callback.onFinished(result);
                });
    }

    /** Withdraws the privacy permissions; Android 13+ revokes them once the app's process ends. */
    public void revokePrivacyAuthorization() {
        // Below Android 13 this does nothing and the permissions stay granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activityRef.get().revokeSelfPermissionsOnKill(Arrays.asList(PRIVACY_PERMISSIONS));
        }
    }
}
