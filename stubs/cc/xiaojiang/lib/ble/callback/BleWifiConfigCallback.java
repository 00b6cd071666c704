// Stand-in for the platform SDK's callback of Wi-Fi credentials sent over BLE.
package cc.xiaojiang.lib.ble.callback;

public interface BleWifiConfigCallback {
    void onBleWifiConfigSucceed();

    void onBleWifiConfigFailed(int code);
}
