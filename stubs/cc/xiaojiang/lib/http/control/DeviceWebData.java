// Stand-in for the platform SDK's data of a device page (attributes, device info, firmware info).
package cc.xiaojiang.lib.http.control;

import java.io.Serializable;
import java.util.Map;

public class DeviceWebData implements Serializable {
    private Map data;
    private DeviceInfo info;
    private H5OtaInfo otaInfo;

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    public DeviceInfo getInfo() {
        return info;
    }

    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    public H5OtaInfo getOtaInfo() {
        return otaInfo;
    }

    public void setOtaInfo(H5OtaInfo otaInfo) {
        this.otaInfo = otaInfo;
    }

    public static class DeviceInfo implements Serializable {
        private String deviceId;
        private String productKey;
        private String productName;
        private String deviceName;
        private String displayName;
        private String productIcon;
        private String mac;
        private int onlineStatus;
        private int netType;
        private String dirPath;

        public DeviceInfo(String deviceId, String productKey, String productName, String deviceName, String displayName,
                          String productIcon, String mac, int onlineStatus, int netType, String dirPath) {
            this.deviceId = deviceId;
            this.productKey = productKey;
            this.productName = productName;
            this.deviceName = deviceName;
            this.displayName = displayName;
            this.productIcon = productIcon;
            this.mac = mac;
            this.onlineStatus = onlineStatus;
            this.netType = netType;
            this.dirPath = dirPath;
        }

        public String getProductName() {
            return productName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public int getNetType() {
            return netType;
        }

        /** Folder of the page's user files. */
        public String getDirPath() {
            return dirPath;
        }
    }

    /** Firmware info as the page shows it. */
    public static class H5OtaInfo implements Serializable {
        private int remindType;
        private String version;
        private String availableVersion;
        private String updateDetail;
        private String forceUpgradeDescription;

        public H5OtaInfo(int remindType, String version, String availableVersion, String updateDetail,
                         String forceUpgradeDescription) {
            this.remindType = remindType;
            this.version = version;
            this.availableVersion = availableVersion;
            this.updateDetail = updateDetail;
            this.forceUpgradeDescription = forceUpgradeDescription;
        }

        /** 0 = none, 1 = remind, 2 = forced. */
        public int getRemindType() {
            return remindType;
        }

        /** Current version. */
        public String getVersion() {
            return version;
        }

        /** Offered version, null when none. */
        public String getAvailableVersion() {
            return availableVersion;
        }

        public String getUpdateDetail() {
            return updateDetail;
        }

        public String getForceUpgradeDescription() {
            return forceUpgradeDescription;
        }
    }
}
