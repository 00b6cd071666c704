package com.gartara.jhome.activity.device;

/**
 * Params handed from DeviceWebActivity.start to the page it opens.
 */
public class DataSave {
    public static String params;

    public static void setValue(String value) {
        params = value;
    }
}
