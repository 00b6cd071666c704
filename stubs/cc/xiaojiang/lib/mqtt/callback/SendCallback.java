// Stand-in for the platform SDK's MQTT command callback.
package cc.xiaojiang.lib.mqtt.callback;

public interface SendCallback {
    void onSendSucceed();

    void onSendFailed(int code, String msg);

    void onAckReceived();
}
