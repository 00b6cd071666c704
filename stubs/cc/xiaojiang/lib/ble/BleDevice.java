// Stand-in for the platform SDK's scanned / connected BLE device.
package cc.xiaojiang.lib.ble;

public class BleDevice {
    private final String mac;
    private final String platform;
    private final ManufacturerData manufacturerData;
    private String random;

    public BleDevice(String mac, String platform, ManufacturerData manufacturerData) {
        this.mac = mac;
        this.platform = platform;
        this.manufacturerData = manufacturerData;
    }

    public String getMac() {
        return mac;
    }

    /** "xj" or "tm". */
    public String getPlatform() {
        return platform;
    }

    public ManufacturerData getManufacturerData() {
        return manufacturerData;
    }

    /** The random of the current connection (the SDK also stores it under SharedPrefUtils "random"). */
    public void setRandom(String random) {
        this.random = random;
    }

    public String getRandom() {
        return random;
    }

    @Override
    public String toString() {
        return "BleDevice{mac=" + mac + ", platform=" + platform + ", did=" + manufacturerData.getDid()
                + ", pid=" + manufacturerData.getPid() + "}";
    }

    /** What the device advertises. */
    public static class ManufacturerData {
        private final String did;
        private final int pid;
        private final boolean needAuth;

        public ManufacturerData(String did, int pid, boolean needAuth) {
            this.did = did;
            this.pid = pid;
            this.needAuth = needAuth;
        }

        public String getDid() {
            return did;
        }

        /** Product key as a number (0 when the product key is not numeric). */
        public int getPid() {
            return pid;
        }

        public boolean isNeedAuth() {
            return needAuth;
        }
    }
}
