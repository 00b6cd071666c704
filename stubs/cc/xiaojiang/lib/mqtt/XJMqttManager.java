// Stand-in for the platform SDK's MQTT client and broker: commands reach the simulated devices of SimWorld, which answer.
package cc.xiaojiang.lib.mqtt;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cc.xiaojiang.lib.mqtt.callback.MsgArrivedCallback;
import cc.xiaojiang.lib.mqtt.callback.SendCallback;
import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

/** Every callback runs on the main thread. */
public class XJMqttManager {
    /** sendCmd: topic is not "/<productKey>/<deviceId>/..." of a known device. */
    public static final int ERR_NO_DEVICE = 1;
    /** sendCmd: the device is not online. */
    public static final int ERR_OFFLINE = 2;

    private static final XJMqttManager INSTANCE = new XJMqttManager();
    private final List<MsgArrivedCallback> callbacks = new ArrayList<>();

    public static XJMqttManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMsgArrivedCallback(MsgArrivedCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public synchronized void removeMsgArrivedCallback(MsgArrivedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Sends params to the device of topic "/<productKey>/<deviceId>/<anything>": onSendSucceed, the device applies
     * them, onAckReceived, then it publishes "iot_data" {"method":"property_report","params":<all its attributes>}.
     * Errors: onSendFailed(ERR_NO_DEVICE / ERR_OFFLINE, msg).
     */
    public void sendCmd(String topic, HashMap<String, String> params, SendCallback callback) {
        SimWorld.post(() -> {
            String[] parts = topic.split("/");
            SimDevice d = parts.length >= 3 ? SimWorld.device(parts[2]) : null;
            if (d == null || !d.productKey.equals(parts[1])) {
                callback.onSendFailed(ERR_NO_DEVICE, "no device for topic " + topic);
                return;
            }
            if (!d.online) {
                callback.onSendFailed(ERR_OFFLINE, "device offline");
                return;
            }
            callback.onSendSucceed();
            d.attrs.putAll(params);
            callback.onAckReceived();
            Map<String, Object> msg = new HashMap<>();
            msg.put("method", "property_report");
            msg.put("params", new HashMap<>(d.attrs));
            publish("iot_data", d.did, new Gson().toJson(msg));
        });
    }

    /** Stand-in internal (devices, cloud): delivers a message to every registered callback. */
    public void publish(String type, String deviceId, String payload) {
        SimWorld.post(() -> {
            List<MsgArrivedCallback> copy;
            synchronized (this) {
                copy = new ArrayList<>(callbacks);
            }
            for (MsgArrivedCallback c : copy) c.messageArrived(type, deviceId, payload);
        });
    }

    /** Stand-in internal (SimWorld.reset). */
    public synchronized void simReset() {
        callbacks.clear();
    }
}
