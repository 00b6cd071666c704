package com.gartara.jhome.data.develop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import cc.xiaojiang.lib.http.XJApiManager;
import cc.xiaojiang.lib.http.control.DeviceWebData;
import cc.xiaojiang.lib.http.core.HttpException;
import cc.xiaojiang.lib.http.core.HttpModelCallback;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.http.model.DeviceBean;
import cc.xiaojiang.lib.http.model.DeviceBindBean;

/**
 * Device data of the signed-in account. Screens get their own instance from ViewModelProvider; the device page, its
 * child pages and its settings share getInstance().
 */
public class DeviceModel extends ViewModel {
    private static DeviceModel instance;

    public final MutableLiveData<DeviceWebData> deviceWebData = new MutableLiveData<>();
    public final MutableLiveData<DeviceWebData.DeviceInfo> deviceInfoChange = new MutableLiveData<>();
    public final MutableLiveData<Map> deviceDataChange = new MutableLiveData<>();
    public final MutableLiveData<DeviceWebData.H5OtaInfo> otaInfoChange = new MutableLiveData<>();
    public final MutableLiveData<String> mBleState = new MutableLiveData<>();
    public final MutableLiveData<String> mBleConnectState = new MutableLiveData<>();
    public final MutableLiveData<JSONObject> mDeviceControl = new MutableLiveData<>();
    public final MutableLiveData<Boolean> setReplyLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deviceDel = new MutableLiveData<>();
    public final MutableLiveData<Integer> checkCount = new MutableLiveData<>();
    /** Filled by every getUserDeviceList() call. */
    private final MutableLiveData<List<Device>> userDeviceList = new MutableLiveData<>();

    public static synchronized DeviceModel getInstance() {
        if (instance == null) {
            instance = new DeviceModel();
        }
        return instance;
    }

    /** A new root device page takes over a fresh shared copy, holding no value left from another device's page. */
    public static synchronized DeviceModel newInstance() {
        instance = new DeviceModel();
        return instance;
    }

    /** true when the cloud unbound every device in the list. */
    public LiveData<Boolean> deviceUnBind(List<String> deviceIds) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        XJApiManager.getInstance().unbindDevices(deviceIds, done(result));
        return result;
    }

    /** true when the cloud renamed the device. */
    public LiveData<Boolean> editDeviceName(DeviceBean bean) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        XJApiManager.getInstance().editDeviceName(bean, done(result));
        return result;
    }

    /** true when the cloud bound the provisioned Wi-Fi device. */
    public LiveData<Boolean> deviceBind(DeviceBindBean bean) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        XJApiManager.getInstance().deviceBind(bean, done(result));
        return result;
    }

    /** true when the cloud bound the BLE device. */
    public LiveData<Boolean> bleBind(DeviceBindBean bean) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        XJApiManager.getInstance().bleBind(bean, done(result));
        return result;
    }

    /** Asks the cloud for the account's devices; the same LiveData gets each answer. */
    public LiveData<List<Device>> getUserDeviceList() {
        XJApiManager.getInstance().getDeviceList(new HttpModelCallback<List<Device>>() {
            @Override
            public void onSuccess(String tag, List<Device> data) {
                userDeviceList.postValue(data);
            }

            @Override
            public void onError(String tag, HttpException e) {
            }
        });
        return userDeviceList;
    }

    /** Posts true to result when the call succeeds, false when it fails. */
    static HttpModelCallback<Object> done(MutableLiveData<Boolean> result) {
        return new HttpModelCallback<Object>() {
            @Override
            public void onSuccess(String tag, Object data) {
                result.postValue(true);
            }

            @Override
            public void onError(String tag, HttpException e) {
                result.postValue(false);
            }
        };
    }
}
