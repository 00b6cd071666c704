// Stand-in for the platform SDK's BLE send-failure listener (a lambda in the app).
package cc.xiaojiang.lib.ble.callback;

public interface SendResultListener {
    /** Called only when a send fails; -96 = no connected (authenticated) device. */
    void onSendResult(int result);
}
