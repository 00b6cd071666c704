// Stand-in for the platform SDK's OTA result (the device's reboot time).
package cc.xiaojiang.lib.ble.data;

public class OtaResult {
    private final long deviceRebootTime;

    public OtaResult(long deviceRebootTime) {
        this.deviceRebootTime = deviceRebootTime;
    }

    /** Seconds the app should allow the device to come back after the reboot. */
    public long getDeviceRebootTime() {
        return deviceRebootTime;
    }
}
