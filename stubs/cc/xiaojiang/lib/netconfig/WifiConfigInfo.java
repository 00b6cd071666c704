// Stand-in for the platform SDK's Wi-Fi provisioning request.
package cc.xiaojiang.lib.netconfig;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiConfigInfo implements Parcelable {
    private final String productKey;
    private final String ssid;
    private final String password;

    public WifiConfigInfo(String productKey, String ssid, String password) {
        this.productKey = productKey;
        this.ssid = ssid;
        this.password = password;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productKey);
        dest.writeString(ssid);
        dest.writeString(password);
    }

    public static final Creator<WifiConfigInfo> CREATOR = new Creator<WifiConfigInfo>() {
        @Override
        public WifiConfigInfo createFromParcel(Parcel in) {
            return new WifiConfigInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public WifiConfigInfo[] newArray(int size) {
            return new WifiConfigInfo[size];
        }
    };
}
