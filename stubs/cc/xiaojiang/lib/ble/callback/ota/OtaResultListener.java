// Stand-in for the platform SDK's OTA result listener (a lambda in the app).
package cc.xiaojiang.lib.ble.callback.ota;

import cc.xiaojiang.lib.ble.data.OtaResult;

public interface OtaResultListener {
    /** resultCode 0 = image taken, device rebooting (result non-null); else an XJBleManager.OTA_ERR_* code, result null. */
    void onResult(int resultCode, OtaResult result);
}
