// Stand-in for the platform SDK's firmware-version query callback.
package cc.xiaojiang.lib.ble.callback.ota;

import cc.xiaojiang.lib.ble.exception.BleException;

public interface OtaVersionCallback {
    void onVersionSucceed(String mcuVersion, String moduleVersion);

    void onVersionFailed(BleException exception);
}
