// Stand-in for a real device of the platform (what it advertises, its firmware and attributes); made by SimWorld.
package cc.xiaojiang.lib.sim;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import cc.xiaojiang.lib.ble.BleDevice;
import cc.xiaojiang.lib.ble.utils.ByteUtils;

/** A simulated device; tests change its public fields directly. */
public class SimDevice {
    public final String did;
    public final String productKey;
    public final String mac;
    /** "xj" or "tm". */
    public String platform = "xj";
    /** An "xj" device that needs auth accepts only the token the cloud derives from its secret, did and random. */
    public boolean needAuth;
    /** 1 = Wi-Fi/MQTT, 2 = BLE. */
    public int netType = 2;
    public String productName = "Device";
    public String productIcon = "";
    public String serial;
    /** Template folder hash of the product (Device.getFileHash). */
    public String fileHash;
    public String mcuVersion = "1.0.0";
    public String moduleVersion = "1.0.0";
    /** BLE attributes are keyed by two hex digits ("0a", see setAttr); MQTT attributes by name. */
    public final Map<String, Object> attrs = new LinkedHashMap<>();
    /** Seen by scans and connects. */
    public boolean inRange = true;
    /** On Wi-Fi/MQTT (set by provisioning); MQTT commands need it. */
    public boolean online;
    /** Joined Wi-Fi, null until provisioned. */
    public String wifiSsid;
    /** Reboot after OTA: back in range after rebootMs; the app is told it may take rebootSeconds. */
    public int rebootMs = 3000;
    public long rebootSeconds = 20;

    final String secret;
    /** Random of the current BLE connection. */
    String random;

    SimDevice(String productKey, String did, String mac) {
        this.productKey = productKey;
        this.did = did;
        this.mac = mac;
        this.serial = "SN" + did;
        this.fileHash = productKey;
        this.secret = Long.toHexString(new Random().nextLong());
    }

    /** Sets a BLE attribute by its numeric id. */
    public SimDevice setAttr(int attrId, Object value) {
        attrs.put(ByteUtils.string2x(attrId), value);
        return this;
    }

    /** The token this device accepts for the given connection random. */
    public String token(String random) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256")
                    .digest((secret + ":" + did + ":" + random).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                s.append(ByteUtils.string2x(h[i]));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** New connection random (what the device sends on connect). */
    public String newRandom() {
        random = String.format("%08x", new Random().nextInt());
        return random;
    }

    /** What the device advertises. */
    public BleDevice toBleDevice() {
        int pid = 0;
        try {
            pid = Integer.parseInt(productKey);
        } catch (NumberFormatException ignored) {
        }
        return new BleDevice(mac, platform, new BleDevice.ManufacturerData(did, pid, needAuth));
    }
}
