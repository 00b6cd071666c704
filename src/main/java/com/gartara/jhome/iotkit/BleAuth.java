package com.gartara.jhome.iotkit;

import cc.xiaojiang.lib.ble.BleDevice;
import cc.xiaojiang.lib.ble.IBleAuth;
import cc.xiaojiang.lib.ble.OtaInfo;
import cc.xiaojiang.lib.http.XJApiManager;

/**
 * The app's auth object for the BLE SDK: asks the cloud for device tokens and firmware offers and reports upgrades.
 * The blocking calls may run on worker threads.
 */
public class BleAuth implements IBleAuth {

    /** Token for the device's current random (set with setRandom), or null for a device the cloud does not know. */
    @Override
    public String getToken(BleDevice device) {
        return XJApiManager.getInstance().getDeviceToken(device.getManufacturerData().getDid(), device.getRandom());
    }

    /** The cloud's firmware offer for the device, or an OtaInfo without content when there is none. */
    public OtaInfo synchronizeOtaVersion(String productId, String deviceId, String mcuVersion, String moduleVersion) {
        OtaInfo info = XJApiManager.getInstance().checkOta(productId, deviceId, mcuVersion, moduleVersion);
        return info != null ? info : new OtaInfo();
    }

    /** "true" when the cloud accepts the upgrade result, else "false". */
    public String reportOtaResult(String deviceId, int firmwareType, int taskId, String localVersion) {
        return String.valueOf(XJApiManager.getInstance().reportOtaResult(deviceId, firmwareType, taskId, localVersion));
    }

    public void updateOtaProgress(int status, int progress, long taskId) {
        XJApiManager.getInstance().updateOtaProgress(status, progress, taskId);
    }
}
