/*
 * Static helpers that read the status bar height and navigation bar colour, and change bar colours
 * and system UI flags on an activity's window.
 */
package com.gartara.jhome.utils.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

/**
 * Status bar and navigation bar helpers.
 */
public class BarUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform's own dimension by name; when it is not found the id is 0 and the
        // height is 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNavBarColor(Activity activity) {
        return activity.getWindow().getNavigationBarColor();
    }

    /** Light mode: dark navigation bar buttons (Android 8+). */
    public static void setNavBarLightMode(Activity activity, boolean isLightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so only the light-navigation bit changes and other bits
        // stay set.
        int flags = decor.getSystemUiVisibility();
        if (isLightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** isDecor true: the colour also goes behind the content (layout under the status bar). */
    public static void setStatusBarColor(Activity activity, int color, boolean isDecor) {
        activity.getWindow().setStatusBarColor(color);
        if (isDecor) {
            View decor = activity.getWindow().getDecorView();
            // ORs the flag into the current ones; it is never cleared here, so a later call with
            // false leaves an earlier layout as it was.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
