// Stand-in for the platform SDK's BLE connection-state listener.
package cc.xiaojiang.lib.ble.callback;

import android.bluetooth.BluetoothGatt;

import cc.xiaojiang.lib.ble.BleDevice;

public interface IBleConnectionCallback {
    /** gatt is null in the stand-in. */
    void onConnected(BleDevice device, BluetoothGatt gatt, int status);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
