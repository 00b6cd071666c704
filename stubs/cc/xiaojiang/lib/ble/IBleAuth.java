// Stand-in for the platform SDK's auth hook: the app's auth object gives the token a device needs.
package cc.xiaojiang.lib.ble;

public interface IBleAuth {
    /** Token for the device (its random is already set with setRandom); null if none. */
    String getToken(BleDevice device);
}
