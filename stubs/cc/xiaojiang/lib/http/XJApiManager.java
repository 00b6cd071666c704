// Stand-in for the platform SDK's cloud API: accounts, codes, sign-in, device bindings and firmware offers kept in SimWorld.
package cc.xiaojiang.lib.http;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import cc.xiaojiang.lib.ble.OtaInfo;
import cc.xiaojiang.lib.http.core.HttpException;
import cc.xiaojiang.lib.http.core.HttpModelCallback;
import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.http.model.DeviceBean;
import cc.xiaojiang.lib.http.model.DeviceBindBean;
import cc.xiaojiang.lib.http.utils.SharedPrefUtils;
import cc.xiaojiang.lib.mqtt.XJMqttManager;
import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

/**
 * Asynchronous calls answer once, on the main thread, through the callback (errors: HttpException codes).
 * The sign-in token is kept as SharedPrefUtils "token" (account: "login_account").
 */
public class XJApiManager {
    private static final String TAG = "XJCloud";
    private static final XJApiManager INSTANCE = new XJApiManager();

    public static XJApiManager getInstance() {
        return INSTANCE;
    }

    /** Company of this build, from the setting SharedPrefUtils "COMPANY" ("" when unset). */
    public static String getCompany() {
        return SharedPrefUtils.getString("COMPANY");
    }

    /** Sends a 6-digit code by SMS for type "REG" (account must be new) or "UPD" (account must exist); data = account. */
    public void sendPhoneCode(String account, String areaCode, String type, HttpModelCallback<Object> cb) {
        answer("sendPhoneCode", cb, () -> sendCode(account, "+" + areaCode + " " + account, type));
    }

    /** Sends a 6-digit code by mail; as sendPhoneCode. */
    public void sendEmailCode(String account, String type, HttpModelCallback<Object> cb) {
        answer("sendEmailCode", cb, () -> sendCode(account, account, type));
    }

    /** Creates a phone account with the REG code sent to it; data = account. */
    public void registerByPhone(String account, String password, String code, String areaCode, HttpModelCallback<Object> cb) {
        answer("registerByPhone", cb, () -> register(account, password, code));
    }

    /** Creates a mail account with the REG code sent to it; data = account. */
    public void registerByEmail(String account, String password, String code, HttpModelCallback<Object> cb) {
        answer("registerByEmail", cb, () -> register(account, password, code));
    }

    /** Sets a new password with the UPD code sent to the account; data = account. */
    public void resetPassword(String account, String password, String code, HttpModelCallback<Object> cb) {
        answer("resetPassword", cb, () -> {
            if (TextUtils.isEmpty(password)) throw error(HttpException.ERR_PARAM, "password required");
            if (!SimWorld.accounts.containsKey(account)) throw error(HttpException.ERR_ACCOUNT_NOT_FOUND, "account not found");
            useCode("UPD", account, code);
            SimWorld.accounts.put(account, password);
            return account;
        });
    }

    /** Signs in (region is not checked); keeps the token; data = token. */
    public void login(String account, String password, String region, HttpModelCallback<Object> cb) {
        answer("login", cb, () -> {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) throw error(HttpException.ERR_PARAM, "account and password required");
            String pwd = SimWorld.accounts.get(account);
            if (pwd == null) throw error(HttpException.ERR_ACCOUNT_NOT_FOUND, "account not found");
            if (!pwd.equals(password)) throw error(HttpException.ERR_PASSWORD_WRONG, "wrong password");
            String token = UUID.randomUUID().toString();
            SimWorld.sessions.put(token, account);
            SharedPrefUtils.putString("token", token);
            SharedPrefUtils.putString("login_account", account);
            return token;
        });
    }

    /** Ends the sign-in (synchronous). */
    public void logout() {
        synchronized (SimWorld.class) {
            SimWorld.sessions.remove(SharedPrefUtils.getString("token"));
        }
        SharedPrefUtils.remove("token");
        SharedPrefUtils.remove("login_account");
    }

    /** Whether the kept token is a live sign-in. */
    public boolean isLoggedIn() {
        synchronized (SimWorld.class) {
            return SimWorld.sessions.containsKey(SharedPrefUtils.getString("token"));
        }
    }

    /** Signed-in account, "" when none. */
    public String getAccount() {
        synchronized (SimWorld.class) {
            String a = SimWorld.sessions.get(SharedPrefUtils.getString("token"));
            return a == null ? "" : a;
        }
    }

    /** Deletes the signed-in account and its bindings, then signs out; data = account. */
    public void deleteAccount(HttpModelCallback<Object> cb) {
        answer("deleteAccount", cb, () -> {
            String account = account();
            SimWorld.accounts.remove(account);
            SimWorld.bindings.removeIf(b -> b.account.equals(account));
            SimWorld.sessions.values().removeIf(account::equals);
            SharedPrefUtils.remove("token");
            SharedPrefUtils.remove("login_account");
            return account;
        });
    }

    /** Devices bound to the signed-in account, in bind order (fresh Device objects). */
    public void getDeviceList(HttpModelCallback<List<Device>> cb) {
        answer("getDeviceList", cb, () -> {
            String account = account();
            List<Device> list = new ArrayList<>();
            for (SimWorld.Binding b : SimWorld.bindings) {
                if (b.account.equals(account)) list.add(toDevice(b));
            }
            return list;
        });
    }

    /** Renames the bound device whose record id is bean.getId() (empty name = product name); data = the Device. */
    public void editDeviceName(DeviceBean bean, HttpModelCallback<Object> cb) {
        answer("editDeviceName", cb, () -> {
            String account = account();
            for (SimWorld.Binding b : SimWorld.bindings) {
                if (b.account.equals(account) && String.valueOf(b.id).equals(bean.getId())) {
                    b.name = bean.getDeviceName() == null ? "" : bean.getDeviceName();
                    return toDevice(b);
                }
            }
            throw error(HttpException.ERR_DEVICE_NOT_FOUND, "device not found");
        });
    }

    /** Unbinds the devices (by deviceId) from the signed-in account, all or none; each gets an MQTT "delete"; data = count. */
    public void unbindDevices(List<String> deviceIds, HttpModelCallback<Object> cb) {
        answer("unbindDevices", cb, () -> {
            String account = account();
            if (deviceIds == null || deviceIds.isEmpty()) throw error(HttpException.ERR_PARAM, "no device");
            for (String id : deviceIds) {
                if (!account.equals(SimWorld.boundTo(id))) throw error(HttpException.ERR_DEVICE_NOT_FOUND, "device not bound: " + id);
            }
            for (Iterator<SimWorld.Binding> it = SimWorld.bindings.iterator(); it.hasNext(); ) {
                SimWorld.Binding b = it.next();
                if (deviceIds.contains(b.did)) {
                    it.remove();
                    XJMqttManager.getInstance().publish("delete", b.did, "{\"method\":\"delete\",\"params\":{}}");
                }
            }
            return deviceIds.size();
        });
    }

    /** Binds a provisioned (online) Wi-Fi device to the signed-in account; data = the Device. */
    public void deviceBind(DeviceBindBean bean, HttpModelCallback<Object> cb) {
        answer("deviceBind", cb, () -> {
            SimDevice d = boundDevice(bean);
            if (!d.online) throw error(HttpException.ERR_DEVICE_OFFLINE, "device offline");
            return bindTo(d);
        });
    }

    /** Binds a BLE device (with auth: bean.getToken() must be the cloud's last token for it); binding it again is fine; data = the Device. */
    public void bleBind(DeviceBindBean bean, HttpModelCallback<Object> cb) {
        answer("bleBind", cb, () -> {
            SimDevice d = boundDevice(bean);
            if (bean.getAuth() && (bean.getToken() == null || !bean.getToken().equals(SimWorld.issuedTokens.get(d.did)))) {
                throw error(HttpException.ERR_DEVICE_TOKEN, "token mismatch");
            }
            return bindTo(d);
        });
    }

    /** Blocking: the device's BLE token for this connection random, or null for an unknown device or one bound to another account. */
    public String getDeviceToken(String deviceId, String random) {
        synchronized (SimWorld.class) {
            SimDevice d = SimWorld.device(deviceId);
            String owner = SimWorld.boundTo(deviceId);
            if (d == null || random == null || (owner != null && !owner.equals(SimWorld.sessions.get(SharedPrefUtils.getString("token"))))) return null;
            String token = d.token(random);
            SimWorld.issuedTokens.put(deviceId, token);
            return token;
        }
    }

    /**
     * Blocking: firmware offered to the device whose versions differ from mcuVersion / moduleVersion, each with a
     * new task id; null when nothing is offered.
     */
    public OtaInfo checkOta(String productKey, String deviceId, String mcuVersion, String moduleVersion) {
        synchronized (SimWorld.class) {
            OtaInfo.ContentBean c = new OtaInfo.ContentBean();
            StringBuilder detail = new StringBuilder();
            for (SimWorld.FirmwareOffer o : SimWorld.offers) {
                String current = o.firmwareType == 2 ? mcuVersion : moduleVersion;
                if (!o.productKey.equals(productKey) || o.version.equals(current)) continue;
                OtaInfo.ContentBean.ModuleBean m = new OtaInfo.ContentBean.ModuleBean();
                m.setVersion(o.version);
                m.setFileUrl(o.fileUrl);
                m.setFirmwareType(o.firmwareType);
                long taskId = SimWorld.nextId++;
                SimWorld.otaTasks.put(taskId, new SimWorld.OtaTask(taskId, deviceId, o.firmwareType, o.version));
                if (o.firmwareType == 2) {
                    c.setMcu(m);
                    c.setMcuTaskId(taskId);
                } else {
                    c.setModule(m);
                    c.setModuleTaskId(taskId);
                }
                c.setRemindType(Math.max(c.getRemindType(), o.remindType));
                detail.append(detail.length() > 0 ? "\n" : "").append(o.detail);
            }
            if (c.getMcu() == null && c.getModule() == null) return null;
            c.setUpdateDetail(detail.toString());
            c.setForceUpgradeDescription(c.getRemindType() == 2 ? detail.toString() : "");
            OtaInfo info = new OtaInfo();
            info.setContent(c);
            return info;
        }
    }

    /** Blocking: reports an upgrade's result; true when the task is the device's and localVersion is the offered one. */
    public boolean reportOtaResult(String deviceId, int firmwareType, long taskId, String localVersion) {
        synchronized (SimWorld.class) {
            SimWorld.OtaTask t = SimWorld.otaTasks.get(taskId);
            boolean ok = t != null && t.did.equals(deviceId) && t.firmwareType == firmwareType && t.version.equals(localVersion);
            if (t != null) t.success = ok;
            return ok;
        }
    }

    /** Blocking: reports upgrade progress (0..100) of a task; false for an unknown task. */
    public boolean updateOtaProgress(int status, int progress, long taskId) {
        synchronized (SimWorld.class) {
            SimWorld.OtaTask t = SimWorld.otaTasks.get(taskId);
            if (t != null) t.progress = progress;
            return t != null;
        }
    }

    private interface Call<T> {
        T run() throws HttpException;
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(String tag, HttpModelCallback<T> cb, Call<?> call) {
        Object data;
        HttpException err = null;
        synchronized (SimWorld.class) {
            try {
                data = call.run();
            } catch (HttpException e) {
                data = null;
                err = e;
            }
        }
        Object d = data;
        HttpException e = err;
        SimWorld.post(() -> {
            if (e != null) {
                Log.i(TAG, tag + " failed: " + e.getMessage());
                cb.onError(tag, e);
            } else {
                cb.onSuccess(tag, (T) d);
            }
        });
    }

    private static HttpException error(int code, String msg) {
        return new HttpException(code, msg);
    }

    private Object sendCode(String account, String to, String type) throws HttpException {
        if (TextUtils.isEmpty(account) || !("REG".equals(type) || "UPD".equals(type))) throw error(HttpException.ERR_PARAM, "account and type REG/UPD required");
        boolean exists = SimWorld.accounts.containsKey(account);
        if ("REG".equals(type) && exists) throw error(HttpException.ERR_ACCOUNT_EXISTS, "account exists");
        if ("UPD".equals(type) && !exists) throw error(HttpException.ERR_ACCOUNT_NOT_FOUND, "account not found");
        String code = String.format(Locale.ROOT, "%06d", new Random().nextInt(1000000));
        SimWorld.codes.put(type + ":" + account, code);
        SimWorld.lastCodes.put(account, code);
        Log.i(TAG, "code to " + to + " (" + type + "): " + code);
        return account;
    }

    private Object register(String account, String password, String code) throws HttpException {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) throw error(HttpException.ERR_PARAM, "account and password required");
        if (SimWorld.accounts.containsKey(account)) throw error(HttpException.ERR_ACCOUNT_EXISTS, "account exists");
        useCode("REG", account, code);
        SimWorld.accounts.put(account, password);
        return account;
    }

    private void useCode(String type, String account, String code) throws HttpException {
        String sent = SimWorld.codes.get(type + ":" + account);
        if (TextUtils.isEmpty(code)) throw error(HttpException.ERR_PARAM, "code required");
        if (!code.equals(sent)) throw error(HttpException.ERR_CODE_WRONG, "wrong code");
        SimWorld.codes.remove(type + ":" + account);
    }

    private String account() throws HttpException {
        String a = SimWorld.sessions.get(SharedPrefUtils.getString("token"));
        if (a == null || !SimWorld.accounts.containsKey(a)) throw error(HttpException.ERR_NOT_LOGGED_IN, "not signed in");
        return a;
    }

    private SimDevice boundDevice(DeviceBindBean bean) throws HttpException {
        account();
        SimDevice d = SimWorld.device(bean.getDeviceId());
        if (d == null || !d.productKey.equals(bean.getProductId())) throw error(HttpException.ERR_DEVICE_NOT_FOUND, "device not found");
        return d;
    }

    private Device bindTo(SimDevice d) throws HttpException {
        String account = account();
        String owner = SimWorld.boundTo(d.did);
        if (owner != null && !owner.equals(account)) throw error(HttpException.ERR_DEVICE_BOUND, "device bound to another account");
        if (owner == null) SimWorld.bind(account, d);
        for (SimWorld.Binding b : SimWorld.bindings) {
            if (b.did.equals(d.did)) return toDevice(b);
        }
        throw error(HttpException.ERR_DEVICE_NOT_FOUND, "device not found");
    }

    private static Device toDevice(SimWorld.Binding b) {
        SimDevice d = SimWorld.device(b.did);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new Device(b.id, d.did, d.serial, b.name, d.productKey, d.productName, d.productIcon, d.mac, d.netType,
                d.online ? 1 : 0, d.platform, d.needAuth, f.format(new Date(b.bindTime)), d.fileHash, new HashMap<>(d.attrs));
    }
}
