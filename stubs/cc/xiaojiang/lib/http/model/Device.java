// Stand-in for the platform SDK's device record of the signed-in account (from XJApiManager.getDeviceList).
package cc.xiaojiang.lib.http.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class Device implements Serializable {
    private int id;
    private String deviceId;
    private String deviceSn;
    private String deviceName;
    private String productKey;
    private String productName;
    private String displayName;
    private String productIcon;
    private String mac;
    private int netType;
    private int onlineStatus;
    private String platform;
    private boolean security;
    private String bindTime;
    private String fileHash;
    private Map deviceData;
    private Boolean check;

    public Device(int id, String deviceId, String deviceSn, String deviceName, String productKey, String productName,
                  String productIcon, String mac, int netType, int onlineStatus, String platform, boolean security,
                  String bindTime, String fileHash, Map deviceData) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceSn = deviceSn;
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.productName = productName;
        this.displayName = TextUtils.isEmpty(deviceName) ? productName : deviceName;
        this.productIcon = productIcon;
        this.mac = mac;
        this.netType = netType;
        this.onlineStatus = onlineStatus;
        this.platform = platform;
        this.security = security;
        this.bindTime = bindTime;
        this.fileHash = fileHash;
        this.deviceData = deviceData;
    }

    /** Record id of the binding (DeviceBean.setId for renames). */
    public int getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The given name, or the product name when none. */
    public String getLocaleDeviceName(Context context) {
        return TextUtils.isEmpty(deviceName) ? productName : deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** 1 = Wi-Fi/MQTT, 2 = BLE. */
    public int getNetType() {
        return netType;
    }

    /** 1 online, 0 offline. */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** Whether the device needs BLE auth. */
    public boolean getSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    /** Bind time in GMT, "yyyy-MM-dd HH:mm:ss". */
    public String getBindTime() {
        return bindTime;
    }

    public String getFileHash() {
        return fileHash;
    }

    /** Last known attributes (copy). */
    public Map getDeviceData() {
        return deviceData;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }
}
