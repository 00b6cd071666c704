// Stand-in for the platform SDK's Bluetooth / GPS on-off listener (a lambda in the app).
package cc.xiaojiang.lib.ble.callback;

public interface BleStatusCallback {
    void onStatusChanged(boolean isOn);
}
