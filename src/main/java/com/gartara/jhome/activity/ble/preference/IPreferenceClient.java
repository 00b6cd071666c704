package com.gartara.jhome.activity.ble.preference;

/**
 * The settings a device page keeps for one product.
 */
public interface IPreferenceClient {
    /** The stored value as type, or null when the key is not set. */
    <T> T getObject(String key, Class<T> type);

    void set(String key, Object value);

    void remove(String key);
}
