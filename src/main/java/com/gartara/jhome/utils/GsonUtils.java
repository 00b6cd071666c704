/*
 * Turns objects into JSON text with one shared Gson.
 */
package com.gartara.jhome.utils;

import com.google.gson.Gson;

/**
 * Objects to JSON text.
 */
public class GsonUtils {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
