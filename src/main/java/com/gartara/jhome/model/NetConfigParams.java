/*
 * Moves one device's network-setup settings between screens as a Parcelable. Every field except
 * mac is final and set in the constructor; mac is added afterwards with setMac. writeToParcel and
 * CREATOR.createFromParcel must use the same field order, because a Parcel is read back by
 * position, not by name.
 */
package com.gartara.jhome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What BindActivity adds: the advertised device (did, product key, platform), how it is set up
 * (netSet 2 waits for the device's MQTT reply; netType 1 gets Wi-Fi over BLE, 2 binds over BLE at
 * once), the Wi-Fi to hand over and whether the cloud checks the device token (security).
 */
public class NetConfigParams implements Parcelable {
    private final String did;
    private final String productKey;
    private final String platform;
    private final int netSet;
    private final int netType;
    private final String ssid;
    private final String password;
    private final boolean security;
    /**
     * mac is the only mutable field; it stays null until setMac is called and is written to the
     * parcel last.
     */
    private String mac;

    public NetConfigParams(String did, String productKey, String platform, int netSet, int netType,
                           String ssid, String password, boolean security) {
        this.did = did;
        this.productKey = productKey;
        this.platform = platform;
        this.netSet = netSet;
        this.netType = netType;
        this.ssid = ssid;
        this.password = password;
        this.security = security;
    }

    public String getDid() {
        return did;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getPlatform() {
        return platform;
    }

    public int getNetSet() {
        return netSet;
    }

    public int getNetType() {
        return netType;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public boolean getSecurity() {
        return security;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is did, productKey, platform, netSet, netType, ssid, password, security,
        // mac, and createFromParcel reads in the same order; a new field must go at the same
        // position in both.
        dest.writeString(did);
        dest.writeString(productKey);
        dest.writeString(platform);
        dest.writeInt(netSet);
        dest.writeInt(netType);
        dest.writeString(ssid);
        dest.writeString(password);
        // The boolean travels as an int: 1 for true, 0 for false. It is read back with
        // in.readInt() == 1.
        dest.writeInt(security ? 1 : 0);
        dest.writeString(mac);
    }

    public static final Creator<NetConfigParams> CREATOR = new Creator<NetConfigParams>() {
        @Override
        public NetConfigParams createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so these reads follow the write order;
            // mac is read separately because the constructor does not take it.
            NetConfigParams p = new NetConfigParams(in.readString(), in.readString(), in.readString(), in.readInt(),
                    in.readInt(), in.readString(), in.readString(), in.readInt() == 1);
            // mac is read last to match writeToParcel; a null mac written by writeString reads
            // back as null.
            p.setMac(in.readString());
            return p;
        }

        @Override
        public NetConfigParams[] newArray(int size) {
            // Returns an array of nulls of the given size for the Parcelable framework to fill.
            return new NetConfigParams[size];
        }
    };
}
