/*
 * Shows toasts by posting to the main looper, always using the application context from
 * MyApplication.
 */
package com.gartara.jhome.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gartara.jhome.MyApplication;

/**
 * Toasts from any thread.
 */
public class ToastUtils {
    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // The resource string is resolved on the calling thread, before the post.
        show(MyApplication.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        // A new main-looper Handler per call means the toast is built and shown on the main thread
        // even when a worker thread calls.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.getContext(), text, duration).show());
    }
}
