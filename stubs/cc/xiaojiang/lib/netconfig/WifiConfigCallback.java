// Stand-in for the platform SDK's Wi-Fi provisioning callback.
package cc.xiaojiang.lib.netconfig;

public interface WifiConfigCallback {
    void connectSucceed();

    void onSucceed(String deviceId);

    void onFailed(int code);
}
