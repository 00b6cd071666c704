// Stand-in for the platform SDK's rename request.
package cc.xiaojiang.lib.http.model;

public class DeviceBean {
    private String id;
    private String deviceName;

    /** Record id (Device.getId()) as a string. */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
