// Stand-in for the platform SDK's BLE attribute-set callback.
package cc.xiaojiang.lib.ble.callback;

public interface BleDataSetCallback {
    void onDataSendSucceed();

    void onDataSendFailed(int code);
}
