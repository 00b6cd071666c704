// Stand-in for the platform SDK's raw BLE writer.
package cc.xiaojiang.lib.ble;

import cc.xiaojiang.lib.ble.callback.BleWriteCallback;

public class BleConnect {
    private static final BleConnect INSTANCE = new BleConnect();

    public static BleConnect getInstance() {
        return INSTANCE;
    }

    /** Writes a frame to the connected device: cmd -124 asks a snapshot (answered -124), -126 a query of the attr ids in data. */
    public void write(byte[] data, byte cmd, BleWriteCallback callback) {
        XJBleManager.getInstance().write(data, cmd, callback);
    }
}
