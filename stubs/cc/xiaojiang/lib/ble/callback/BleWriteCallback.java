// Stand-in for the platform SDK's raw BLE write callback.
package cc.xiaojiang.lib.ble.callback;

import cc.xiaojiang.lib.ble.exception.BleException;

public interface BleWriteCallback {
    void onWriteSuccess(int current, int total, byte[] justWrite);

    void onWriteFailure(BleException exception);
}
