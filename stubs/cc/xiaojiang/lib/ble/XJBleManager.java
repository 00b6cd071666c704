// Placeholder for the platform SDK's BLE manager; replaced by the SDK stand-in.
package cc.xiaojiang.lib.ble;

public class XJBleManager {
    private static final XJBleManager INSTANCE = new XJBleManager();

    public static XJBleManager getInstance() {
        return INSTANCE;
    }

    public void stopOTA() {
    }
}
