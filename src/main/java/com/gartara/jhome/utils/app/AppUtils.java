/*
 * Static helpers for the app's version name, sign-out, language check, asset text, dark mode and
 * sp-to-px conversion; they take what they need as arguments and keep no state.
 */
package com.gartara.jhome.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import cc.xiaojiang.lib.http.XJApiManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * App-wide helpers.
 */
public class AppUtils {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives "" instead of throwing.
            return "";
        }
    }

    /** Signs out: the stored sign-in (token and account) is cleared. */
    public static void logoutAndClear() {
        XJApiManager.getInstance().logout();
    }

    public static boolean isZh(Context context) {
        return LocaleUtil.getLanguageStr(context).startsWith("zh");
    }

    /** The text of a file under assets, or "" when it can't be read. */
    public static String getAssetContent(Context context, String fileName) {
        // try-with-resources closes the asset stream whether the read succeeds or fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean getDarkModeStatus(Context context) {
        // The mask keeps only the night bits of uiMode, so other mode bits don't affect the test;
        // UI_MODE_NIGHT_UNDEFINED counts as not dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int sp2px(Context context, float spValue) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 14 sp at
        // scaledDensity 2.75 gives 38.5, plus 0.5 is 39.0, so the result is 39.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
