// Placeholder for the platform SDK's BLE utilities; replaced by the SDK stand-in.
package cc.xiaojiang.lib.ble.utils;

import android.content.Context;

public class Utils {
    public static boolean isGpsOpen(Context context) {
        return true;
    }
}
