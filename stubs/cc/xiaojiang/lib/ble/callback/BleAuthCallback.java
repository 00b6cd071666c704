// Stand-in for the platform SDK's BLE auth-result callback.
package cc.xiaojiang.lib.ble.callback;

import cc.xiaojiang.lib.ble.BleDevice;
import cc.xiaojiang.lib.ble.exception.AuthException;

public interface BleAuthCallback {
    void onAuthSuccess(BleDevice device);

    void onAuthFail(BleDevice device, AuthException exception);
}
