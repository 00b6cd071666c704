// Stand-in for the platform SDK's BLE scan callback.
package cc.xiaojiang.lib.ble.callback;

import java.util.List;

import cc.xiaojiang.lib.ble.BleDevice;

public interface IBleScanCallback {
    void onScanStarted(boolean success);

    void onLeDeviceScanned(BleDevice device);

    void onScanFinished(List<BleDevice> results);

    void onScanFailed(int errorCode);
}
