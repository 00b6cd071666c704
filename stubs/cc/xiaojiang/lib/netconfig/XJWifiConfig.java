// Stand-in for the platform SDK's Wi-Fi provisioning: gives the network to a simulated device in range.
package cc.xiaojiang.lib.netconfig;

import android.content.Context;

import cc.xiaojiang.lib.sim.SimDevice;
import cc.xiaojiang.lib.sim.SimWorld;

public class XJWifiConfig {
    /** onFailed: no device of the product took the network before the timeout. */
    public static final int ERR_TIMEOUT = 1;

    private static final XJWifiConfig INSTANCE = new XJWifiConfig();
    private int gen;

    public static XJWifiConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Provisions the first Wi-Fi device (netType 1) in range with info's product key: connectSucceed, then it
     * joins info's SSID, goes online and onSucceed(deviceId). None (or empty SSID): onFailed(ERR_TIMEOUT) after timeoutMs.
     */
    public void start(Context context, WifiConfigInfo info, int timeoutMs, WifiConfigCallback callback) {
        int g = ++gen;
        SimDevice found = null;
        for (SimDevice d : SimWorld.inRange()) {
            if (found == null && d.netType == 1 && d.productKey.equals(info.getProductKey())) found = d;
        }
        if (found == null || info.getSsid() == null || info.getSsid().isEmpty()) {
            SimWorld.postDelayed(() -> {
                if (g == gen) callback.onFailed(ERR_TIMEOUT);
            }, timeoutMs);
            return;
        }
        SimDevice d = found;
        SimWorld.post(() -> {
            if (g == gen) callback.connectSucceed();
        });
        SimWorld.post(() -> {
            if (g != gen) return;
            d.wifiSsid = info.getSsid();
            d.online = true;
            callback.onSucceed(d.did);
        });
    }

    /** Cancels the running provisioning; its callback gets nothing more. */
    public void stop() {
        gen++;
    }
}
