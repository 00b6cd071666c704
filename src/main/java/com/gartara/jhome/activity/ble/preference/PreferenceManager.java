/*
 * Opens per-product settings stores. getClient picks the SharedPreferences file for a product
 * code, and the Client stores each value as a JSON string through Jackson and reads it back as the
 * requested class.
 */
package com.gartara.jhome.activity.ble.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gartara.jhome.MyApplication;

/**
 * One settings store per product, kept as JSON values in the app's SharedPreferences, so every page
 * of the product (and later runs) sees the same values.
 */
public class PreferenceManager {
    private static final PreferenceManager instance = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return instance;
    }

    public IPreferenceClient getClient(String productCode) {
        // Each call builds a new Client, but the same code opens the same file; for example, code
        // "A1" uses "h5_config_A1". MyApplication.onCreate must already have run, because
        // getContext() is null before it.
        return new Client(MyApplication.getContext().getSharedPreferences("h5_config_" + productCode, Context.MODE_PRIVATE));
    }

    private static class Client implements IPreferenceClient {
        private final ObjectMapper mapper = new ObjectMapper();
        private final SharedPreferences preferences;

        Client(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public <T> T getObject(String key, Class<T> type) {
            String json = preferences.getString(key, null);
            try {
                // A missing key returns null. So does stored JSON that Jackson cannot read as the
                // requested type, so callers cannot tell the two cases apart.
                return json == null ? null : mapper.readValue(json, type);
            } catch (JsonProcessingException e) {
                return null;
            }
        }

        @Override
        public void set(String key, Object value) {
            try {
                // apply() updates memory at once and writes to disk in the background, so a read
                // right after the call already sees the value.
                preferences.edit().putString(key, mapper.writeValueAsString(value)).apply();
            } catch (JsonProcessingException e) {
                // A value Jackson cannot serialize stores nothing and surfaces as
                // IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
