// Stand-in for the platform SDK's BLE manager: scans, connects to and talks with the simulated devices of SimWorld.
package cc.xiaojiang.lib.ble;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cc.xiaojiang.lib.ble.callback.BleAuthCallback;
import cc.xiaojiang.lib.ble.callback.BleConnectCallback;
import cc.xiaojiang.lib.ble.callback.BleDataSetCallback;
import cc.xiaojiang.lib.ble.callback.BleStatusCallback;
import cc.xiaojiang.lib.ble.callback.BleWifiConfigCallback;
import cc.xiaojiang.lib.ble.callback.BleWriteCallback;
import cc.xiaojiang.lib.ble.callback.DataChangeListener;
import cc.xiaojiang.lib.ble.callback.IBleConnectionCallback;
import cc.xiaojiang.lib.ble.callback.IBleScanCallback;
import cc.xiaojiang.lib.ble.callback.SendResultListener;
import cc.xiaojiang.lib.ble.callback.ota.OtaProgressListener;
import cc.xiaojiang.lib.ble.callback.ota.OtaResultListener;
import cc.xiaojiang.lib.ble.callback.ota.OtaVersionCallback;
import cc.xiaojiang.lib.ble.data.AttrModel;
import cc.xiaojiang.lib.ble.data.OtaResult;
import cc.xiaojiang.lib.ble.exception.AuthException;
import cc.xiaojiang.lib.ble.exception.BleException;
import cc.xiaojiang.lib.ble.scan.BleScanState;
import cc.xiaojiang.lib.ble.utils.ByteUtils;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.mqtt.XJMqttManager;
import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

/** Every callback runs on the main thread. One device is connected at a time. */
public class XJBleManager {
    /** Send result / error: no connected, authenticated device. */
    public static final int ERR_NOT_CONNECTED = -96;
    /** Connect error: Bluetooth off. */
    public static final int ERR_BLE_OFF = 1;
    /** Connect error: no device with that MAC in range. */
    public static final int ERR_NOT_FOUND = 2;
    /** Auth error: the device refused the token. */
    public static final int ERR_AUTH = 3;
    /** OTA result: no firmware image given. */
    public static final int OTA_ERR_NO_IMAGE = 4;
    /** OTA result: the link dropped during the transfer. */
    public static final int OTA_ERR_DISCONNECTED = 5;
    /** OTA result: stopOTA() was called. */
    public static final int OTA_ERR_STOPPED = 6;
    /** Wi-Fi config error: empty SSID. */
    public static final int ERR_NO_SSID = 7;
    /** A scan reports its list this long after it starts (ms). */
    public static final long SCAN_MS = 10000;
    /** OTA: one progress step of 10 % every OTA_STEP_MS. */
    public static final long OTA_STEP_MS = 100;

    private static final XJBleManager INSTANCE = new XJBleManager();

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private int scanGen;
    private int connectGen;
    private int otaGen;
    private OtaResultListener otaListener;
    private SimDevice linked;
    private BleDevice linkedBle;
    private boolean authed;
    private final List<BleAuthCallback> authListeners = new ArrayList<>();
    private final List<IBleConnectionCallback> connectionListeners = new ArrayList<>();
    private final List<DataChangeListener> dataListeners = new ArrayList<>();
    private final List<SendResultListener> sendResultListeners = new ArrayList<>();
    private BleStatusCallback bleStatusCallback;
    private BleStatusCallback gpsStatusCallback;

    public static XJBleManager getInstance() {
        return INSTANCE;
    }

    /** Bluetooth on (SimWorld.setBluetoothOn). */
    public boolean isBleEnable() {
        return SimWorld.isBluetoothOn();
    }

    public boolean isSupportBle() {
        return true;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /** Scans: onScanStarted, onLeDeviceScanned per device in range, onScanFinished(all found) after SCAN_MS unless stopped. */
    public void startLeScan(IBleScanCallback callback) {
        int gen = ++scanGen;
        if (!isBleEnable()) {
            SimWorld.post(() -> callback.onScanFailed(ERR_BLE_OFF));
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        List<BleDevice> found = new ArrayList<>();
        SimWorld.post(() -> {
            if (gen == scanGen) callback.onScanStarted(true);
        });
        for (SimDevice d : SimWorld.inRange()) {
            SimWorld.post(() -> {
                if (gen != scanGen || !d.inRange) return;
                BleDevice bd = d.toBleDevice();
                found.add(bd);
                callback.onLeDeviceScanned(bd);
            });
        }
        SimWorld.postDelayed(() -> {
            if (gen != scanGen) return;
            scanState = BleScanState.STATE_IDLE;
            callback.onScanFinished(found);
        }, SCAN_MS);
    }

    /** Stops the scan; its callback gets nothing more. */
    public void stopLeScan() {
        scanGen++;
        scanState = BleScanState.STATE_IDLE;
    }

    /** Connects by MAC; see connect(BleDevice, ...). */
    public void connect(String mac, IBleAuth auth, BleConnectCallback callback) {
        int gen = ++connectGen;
        SimWorld.post(() -> doConnect(gen, mac, auth, callback));
    }

    /**
     * Connects: onDeviceScanned, onConnectSuccess (connection listeners: onConnected), then the device sends a
     * random (stored as SharedPrefUtils "random"); a device that needs auth checks auth.getToken(device) and the
     * auth listeners get onAuthSuccess or onAuthFail (link dropped). Failure: onConnectFail(ERR_BLE_OFF / ERR_NOT_FOUND).
     */
    public void connect(BleDevice device, IBleAuth auth, BleConnectCallback callback) {
        connect(device.getMac(), auth, callback);
    }

    private void doConnect(int gen, String mac, IBleAuth auth, BleConnectCallback callback) {
        if (gen != connectGen) return;
        SimDevice d = null;
        for (SimDevice s : SimWorld.inRange()) {
            if (s.mac.equalsIgnoreCase(mac)) d = s;
        }
        if (!isBleEnable() || d == null) {
            callback.onConnectFail(d != null ? d.toBleDevice() : new BleDevice(mac, "", new BleDevice.ManufacturerData(null, 0, false)),
                    !isBleEnable() ? new BleException(ERR_BLE_OFF, "bluetooth off") : new BleException(ERR_NOT_FOUND, "device not found"));
            return;
        }
        if (linked != null && linked != d) {
            dropLink(true);
        }
        SimDevice dev = d;
        BleDevice bd = d.toBleDevice();
        linked = d;
        linkedBle = bd;
        authed = false;
        callback.onDeviceScanned(bd);
        callback.onConnectSuccess(bd);
        for (IBleConnectionCallback l : new ArrayList<>(connectionListeners)) {
            l.onConnected(bd, null, 0);
        }
        SimWorld.post(() -> {
            if (gen != connectGen || linked != dev) return;
            String random = dev.newRandom();
            SharedPrefUtils.putString("random", random);
            bd.setRandom(random);
            boolean ok = !("xj".equals(dev.platform) && dev.needAuth)
                    || (auth != null && dev.token(random).equals(auth.getToken(bd)));
            if (ok) {
                authed = true;
                for (BleAuthCallback l : new ArrayList<>(authListeners)) l.onAuthSuccess(bd);
            } else {
                linked = null;
                linkedBle = null;
                for (BleAuthCallback l : new ArrayList<>(authListeners)) l.onAuthFail(bd, new AuthException(ERR_AUTH, "token refused"));
            }
        });
    }

    /** Whether a device with this MAC is connected. */
    public boolean isConnected(String mac) {
        return linked != null && mac != null && linked.mac.equalsIgnoreCase(mac);
    }

    /** Drops the link; connection listeners (still registered when it runs) get onDisConnected(true, ...). */
    public void disconnect() {
        connectGen++;
        dropLink(true);
    }

    /** disconnect() + stopLeScan() + stops OTA, and forgets every auth/connection/data/send-result listener. */
    public void destroy() {
        disconnect();
        stopLeScan();
        otaGen++;
        otaListener = null;
        authListeners.clear();
        connectionListeners.clear();
        dataListeners.clear();
        sendResultListeners.clear();
    }

    public void addAuthStateListener(BleAuthCallback callback) {
        authListeners.add(callback);
    }

    public void addConnectionStateChangeListener(IBleConnectionCallback callback) {
        connectionListeners.add(callback);
    }

    /** Gets cmd 3 (attributes changed), -124 (snapshot) and -126 (query answer) frames. */
    public void addDataChangeListener(DataChangeListener listener) {
        dataListeners.add(listener);
    }

    /** Gets failed sends only (ERR_NOT_CONNECTED). */
    public void addSendResultListener(SendResultListener listener) {
        sendResultListeners.add(listener);
    }

    public void setBleStatusCallback(BleStatusCallback callback) {
        bleStatusCallback = callback;
    }

    public void setGpsStatusCallback(BleStatusCallback callback) {
        gpsStatusCallback = callback;
    }

    public void removeBleObserver() {
        bleStatusCallback = null;
    }

    public void removeGpsObserver() {
        gpsStatusCallback = null;
    }

    /** Sets one attribute (payload from PayLoadUtils.setData): onDataSendSucceed, then a cmd 3 report of it. */
    public void setData(byte[] payload, BleDataSetCallback callback) {
        SimWorld.post(() -> {
            SimDevice d = device();
            if (d == null) {
                callback.onDataSendFailed(ERR_NOT_CONNECTED);
                sendFailed();
                return;
            }
            String attrId = ByteUtils.string2x(payload[1]);
            Integer value = payload[2] & 0xff;
            d.attrs.put(attrId, value);
            callback.onDataSendSucceed();
            List<AttrModel> list = new ArrayList<>();
            list.add(new AttrModel(attrId, value));
            report(3, list);
        });
    }

    /** Queries attributes (one id per byte); answered as cmd -126. */
    public void getData(byte[] attrIds) {
        SimWorld.post(() -> query(attrIds));
    }

    void write(byte[] data, byte cmd, BleWriteCallback callback) {
        SimWorld.post(() -> {
            SimDevice d = device();
            if (d == null) {
                callback.onWriteFailure(new BleException(ERR_NOT_CONNECTED, "not connected"));
                sendFailed();
                return;
            }
            callback.onWriteSuccess(1, 1, data);
            if (cmd == -124) {
                List<AttrModel> list = new ArrayList<>();
                for (Map.Entry<String, Object> e : d.attrs.entrySet()) {
                    list.add(new AttrModel(e.getKey(), e.getValue()));
                }
                report(-124, list);
            } else if (cmd == -126) {
                query(data);
            }
        });
    }

    private void query(byte[] attrIds) {
        SimDevice d = device();
        if (d == null) {
            sendFailed();
            return;
        }
        List<AttrModel> list = new ArrayList<>();
        for (byte b : attrIds) {
            String id = ByteUtils.string2x(b);
            list.add(new AttrModel(id, d.attrs.get(id)));
        }
        report(-126, list);
    }

    /** Current MCU and module versions of the connected device; onVersionFailed (and a -96 send result) without one. */
    public void queryVersion(IBleAuth auth, OtaVersionCallback callback) {
        SimWorld.post(() -> {
            SimDevice d = device();
            if (d == null) {
                callback.onVersionFailed(new BleException(ERR_NOT_CONNECTED, "not connected"));
                sendFailed();
                return;
            }
            callback.onVersionSucceed(d.mcuVersion, d.moduleVersion);
        });
    }

    /**
     * Sends the firmware image (module.getDownLoadBytes()) to the connected device: progress 10..100 every
     * OTA_STEP_MS, then the device takes module.getVersion() (as MCU or module version by getFirmwareType()),
     * result(0, OtaResult(rebootSeconds)) and it reboots: the link drops, it leaves range for rebootMs.
     * Errors: result(ERR_NOT_CONNECTED / OTA_ERR_NO_IMAGE / OTA_ERR_DISCONNECTED / OTA_ERR_STOPPED, null).
     */
    public void otaRequestOTA(OtaInfo.ContentBean.ModuleBean module, OtaResultListener result, OtaProgressListener progress) {
        int gen = ++otaGen;
        otaListener = result;
        SimWorld.post(() -> {
            if (gen != otaGen) return;
            SimDevice d = device();
            if (d == null) {
                otaListener = null;
                result.onResult(ERR_NOT_CONNECTED, null);
                sendFailed();
            } else if (module.getDownLoadBytes() == null || module.getDownLoadBytes().length == 0) {
                otaListener = null;
                result.onResult(OTA_ERR_NO_IMAGE, null);
            } else {
                otaStep(gen, d, 10, module, result, progress);
            }
        });
    }

    private void otaStep(int gen, SimDevice d, int p, OtaInfo.ContentBean.ModuleBean module,
                         OtaResultListener result, OtaProgressListener progress) {
        SimWorld.postDelayed(() -> {
            if (gen != otaGen) return;
            if (device() != d) {
                otaListener = null;
                result.onResult(OTA_ERR_DISCONNECTED, null);
                sendFailed();
                return;
            }
            progress.onProgress(p);
            if (p < 100) {
                otaStep(gen, d, p + 10, module, result, progress);
                return;
            }
            otaListener = null;
            if (module.getFirmwareType() == 2) {
                d.mcuVersion = module.getVersion();
            } else {
                d.moduleVersion = module.getVersion();
            }
            result.onResult(0, new OtaResult(d.rebootSeconds));
            d.inRange = false;
            deviceLost(d);
            SimWorld.postDelayed(() -> d.inRange = true, d.rebootMs);
        }, OTA_STEP_MS);
    }

    /** Stops a running OTA; its result listener gets OTA_ERR_STOPPED. */
    public void stopOTA() {
        otaGen++;
        OtaResultListener l = otaListener;
        otaListener = null;
        if (l != null) {
            SimWorld.post(() -> l.onResult(OTA_ERR_STOPPED, null));
        }
    }

    /**
     * Gives the connected device Wi-Fi credentials and the bind token: onBleWifiConfigSucceed, the device goes
     * online and publishes MQTT "wifi_token_verify" {productKey, deviceId, token}.
     */
    public void sendApInfoWithSSID(String ssid, String password, String token, String areaUrl, BleWifiConfigCallback callback) {
        SimWorld.post(() -> {
            SimDevice d = device();
            if (d == null) {
                callback.onBleWifiConfigFailed(ERR_NOT_CONNECTED);
                return;
            }
            if (ssid == null || ssid.isEmpty()) {
                callback.onBleWifiConfigFailed(ERR_NO_SSID);
                return;
            }
            d.wifiSsid = ssid;
            d.online = true;
            callback.onBleWifiConfigSucceed();
            XJMqttManager.getInstance().publish("iot_data", d.did, "{\"method\":\"wifi_token_verify\",\"params\":{\"productKey\":\""
                    + d.productKey + "\",\"deviceId\":\"" + d.did + "\",\"token\":\"" + token + "\"}}");
        });
    }

    /** Stand-in internal (SimWorld): the device left range or rebooted. */
    public void deviceLost(SimDevice d) {
        if (linked == d) {
            connectGen++;
            dropLink(false);
        }
    }

    /** Stand-in internal (SimWorld): Bluetooth switched. */
    public void bluetoothChanged(boolean on) {
        if (!on) {
            stopLeScan();
            connectGen++;
            dropLink(false);
        }
        BleStatusCallback cb = bleStatusCallback;
        if (cb != null) SimWorld.post(() -> cb.onStatusChanged(on));
    }

    /** Stand-in internal (SimWorld): GPS switched. */
    public void gpsChanged(boolean on) {
        BleStatusCallback cb = gpsStatusCallback;
        if (cb != null) SimWorld.post(() -> cb.onStatusChanged(on));
    }

    /** Stand-in internal (SimWorld.reset): forgets everything. */
    public void simReset() {
        destroy();
        bleStatusCallback = null;
        gpsStatusCallback = null;
    }

    private SimDevice device() {
        return linked != null && authed ? linked : null;
    }

    private void dropLink(boolean active) {
        if (linked == null) return;
        BleDevice bd = linkedBle;
        linked = null;
        linkedBle = null;
        authed = false;
        SimWorld.post(() -> {
            for (IBleConnectionCallback l : new ArrayList<>(connectionListeners)) l.onDisConnected(active, bd, null, 0);
        });
    }

    private void sendFailed() {
        for (SendResultListener l : new ArrayList<>(sendResultListeners)) l.onSendResult(ERR_NOT_CONNECTED);
    }

    private void report(int cmd, List<AttrModel> list) {
        for (DataChangeListener l : new ArrayList<>(dataListeners)) l.onDataChanged(cmd, list);
    }
}
