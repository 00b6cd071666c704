// Stand-in for the platform SDK's BLE connect callback.
package cc.xiaojiang.lib.ble.callback;

import cc.xiaojiang.lib.ble.BleDevice;
import cc.xiaojiang.lib.ble.exception.BleException;

public interface BleConnectCallback {
    void onDeviceScanned(BleDevice device);

    void onConnectSuccess(BleDevice device);

    void onConnectFail(BleDevice device, BleException exception);
}
