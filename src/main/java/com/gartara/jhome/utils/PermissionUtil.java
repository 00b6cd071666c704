package com.gartara.jhome.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.xiaojiang.lib.ble.utils.Utils;

/**
 * Permission and location helpers for BLE.
 */
public class PermissionUtil {
    public static boolean isPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the location permissions a BLE scan needs, unless they are granted. */
    public static void requestBlePermission(Activity activity) {
        if (!isPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /** Opens the location settings when location is off. */
    public static void checkGpsStatus(Activity activity) {
        if (!Utils.isGpsOpen(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
