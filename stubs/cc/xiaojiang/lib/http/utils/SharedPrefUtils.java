// Stand-in for the platform SDK's preference helper, on the app's SharedPreferences.
package cc.xiaojiang.lib.http.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    private static SharedPreferences sp;

    /** Call once from Application.onCreate. */
    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("xj_sdk", Context.MODE_PRIVATE);
    }

    /** "" when missing. */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
