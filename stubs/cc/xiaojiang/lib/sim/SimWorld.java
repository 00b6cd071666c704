// Stand-in world of the platform SDK: the in-memory cloud, broker and devices; the one static entry for tests and tries.
package cc.xiaojiang.lib.sim;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cc.xiaojiang.lib.ble.XJBleManager;
import cc.xiaojiang.lib.mqtt.XJMqttManager;
import cc.xiaojiang.lib.netconfig.XJWifiConfig;

/**
 * State a cloud and real devices would keep. Tests: reset(), then addAccount / addDeviceInRange / bind /
 * addFirmwareOffer; read codes "sent" by SMS/mail with lastCode(account) (they are also logged, tag XJCloud).
 * The public collections are the cloud's and the devices' state: only the SDK stand-in writes them.
 */
public class SimWorld {
    /** account -> password */
    public static final Map<String, String> accounts = new HashMap<>();
    /** "TYPE:account" -> pending code */
    public static final Map<String, String> codes = new HashMap<>();
    /** account -> last code sent (any type) */
    public static final Map<String, String> lastCodes = new HashMap<>();
    /** sign-in token -> account */
    public static final Map<String, String> sessions = new HashMap<>();
    public static final List<Binding> bindings = new ArrayList<>();
    /** every device that exists (in range or not) */
    public static final List<SimDevice> devices = new ArrayList<>();
    public static final List<FirmwareOffer> offers = new ArrayList<>();
    public static final Map<Long, OtaTask> otaTasks = new HashMap<>();
    /** did -> last token the cloud issued for it */
    public static final Map<String, String> issuedTokens = new HashMap<>();
    public static int nextId = 1;
    private static boolean bluetoothOn = true;
    private static boolean gpsOn = true;
    private static Handler handler;

    /** Empties the whole world (cloud, devices, BLE/MQTT/Wi-Fi-config state); Bluetooth and GPS on. */
    public static synchronized void reset() {
        accounts.clear();
        codes.clear();
        lastCodes.clear();
        sessions.clear();
        bindings.clear();
        devices.clear();
        offers.clear();
        otaTasks.clear();
        issuedTokens.clear();
        nextId = 1;
        bluetoothOn = true;
        gpsOn = true;
        XJBleManager.getInstance().simReset();
        XJMqttManager.getInstance().simReset();
        XJWifiConfig.getInstance().stop();
    }

    /** Registers an account (as a finished sign-up would). */
    public static synchronized void addAccount(String account, String password) {
        accounts.put(account, password);
    }

    /** Last 6-digit code sent to the account, or null. */
    public static synchronized String lastCode(String account) {
        return lastCodes.get(account);
    }

    /** Creates a device in BLE range (netType 2, platform "xj", no auth, offline); change its fields as needed. */
    public static synchronized SimDevice addDeviceInRange(String productKey, String did, String mac) {
        SimDevice d = new SimDevice(productKey, did, mac);
        devices.add(d);
        return d;
    }

    /** Binds the device to the account as the cloud would after a bind; returns the record id (Device.getId()). */
    public static synchronized int bind(String account, SimDevice device) {
        Binding b = new Binding(nextId++, account, device.did);
        bindings.add(b);
        return b.id;
    }

    /** Account the device is bound to, or null. */
    public static synchronized String boundTo(String did) {
        for (Binding b : bindings) {
            if (b.did.equals(did)) {
                return b.account;
            }
        }
        return null;
    }

    /** Offers firmware for a product: firmwareType 1 = module, 2 = MCU; remindType 0 none, 1 remind, 2 forced. */
    public static synchronized void addFirmwareOffer(String productKey, int firmwareType, String version, String fileUrl,
                                                     int remindType, String detail) {
        offers.add(new FirmwareOffer(productKey, firmwareType, version, fileUrl, remindType, detail));
    }

    /** Moves a device into or out of BLE range (out of range drops its BLE link). */
    public static void setInRange(SimDevice device, boolean inRange) {
        device.inRange = inRange;
        if (!inRange) {
            XJBleManager.getInstance().deviceLost(device);
        }
    }

    /** Device goes on/offline on MQTT and publishes iot_status {"status":1|0}. */
    public static void setOnline(SimDevice device, boolean online) {
        device.online = online;
        XJMqttManager.getInstance().publish("iot_status", device.did,
                "{\"method\":\"iot_status\",\"params\":{\"status\":" + (online ? 1 : 0) + "}}");
    }

    /** Phone Bluetooth on/off (off drops the link); the app's BLE status callback is told. */
    public static void setBluetoothOn(boolean on) {
        bluetoothOn = on;
        XJBleManager.getInstance().bluetoothChanged(on);
    }

    public static boolean isBluetoothOn() {
        return bluetoothOn;
    }

    /** Phone GPS on/off; the app's GPS status callback is told. */
    public static void setGpsOn(boolean on) {
        gpsOn = on;
        XJBleManager.getInstance().gpsChanged(on);
    }

    public static boolean isGpsOn() {
        return gpsOn;
    }

    /** Device by did, or null. */
    public static synchronized SimDevice device(String did) {
        for (SimDevice d : devices) {
            if (d.did.equals(did)) {
                return d;
            }
        }
        return null;
    }

    /** In-range devices, in the order they were added. */
    public static synchronized List<SimDevice> inRange() {
        List<SimDevice> out = new ArrayList<>();
        for (SimDevice d : devices) {
            if (d.inRange) {
                out.add(d);
            }
        }
        return out;
    }

    /** Runs r on the main thread. */
    public static void post(Runnable r) {
        handler().post(r);
    }

    /** Runs r on the main thread after ms (Robolectric: advance the main looper's clock). */
    public static void postDelayed(Runnable r, long ms) {
        handler().postDelayed(r, ms);
    }

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** A device bound to an account. */
    public static class Binding {
        public final int id;
        public final String account;
        public final String did;
        public String name = "";
        public final long bindTime = System.currentTimeMillis();

        Binding(int id, String account, String did) {
            this.id = id;
            this.account = account;
            this.did = did;
        }
    }

    public static class FirmwareOffer {
        public final String productKey;
        public final int firmwareType;
        public final String version;
        public final String fileUrl;
        public final int remindType;
        public final String detail;

        FirmwareOffer(String productKey, int firmwareType, String version, String fileUrl, int remindType, String detail) {
            this.productKey = productKey;
            this.firmwareType = firmwareType;
            this.version = version;
            this.fileUrl = fileUrl;
            this.remindType = remindType;
            this.detail = detail;
        }
    }

    /** One upgrade task the cloud handed out; progress and result are what the app reported. */
    public static class OtaTask {
        public final long taskId;
        public final String did;
        public final int firmwareType;
        public final String version;
        public int progress;
        /** null until reported, then true/false */
        public Boolean success;

        public OtaTask(long taskId, String did, int firmwareType, String version) {
            this.taskId = taskId;
            this.did = did;
            this.firmwareType = firmwareType;
            this.version = version;
        }
    }
}
