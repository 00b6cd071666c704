// Stand-in for the platform SDK's system-state helper.
package cc.xiaojiang.lib.ble.utils;

import android.content.Context;

import cc.xiaojiang.lib.sim.SimWorld;

public class Utils {
    /** Whether location (GPS) is on; SimWorld.setGpsOn switches it (on by default). */
    public static boolean isGpsOpen(Context context) {
        return SimWorld.isGpsOn();
    }
}
