package com.gartara.jhome.utils;

import android.os.SystemClock;
import android.widget.TextView;

/**
 * View helpers.
 */
public class ViewUtil {
    private static long lastClickTime;

    /** The view's text, trimmed. */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    /** False when the last allowed tap was less than interval ms ago, so fast repeats are dropped. */
    public static boolean isClickable(long interval) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
