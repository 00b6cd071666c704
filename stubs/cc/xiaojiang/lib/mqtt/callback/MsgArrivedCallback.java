// Stand-in for the platform SDK's MQTT message listener.
package cc.xiaojiang.lib.mqtt.callback;

public interface MsgArrivedCallback {
    /** type ("iot_data", "iot_status", "delete"), deviceId, payload JSON {"method":..., "params":{...}}. */
    void messageArrived(String type, String deviceId, String payload);
}
