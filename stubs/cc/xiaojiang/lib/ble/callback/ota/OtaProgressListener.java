// Stand-in for the platform SDK's OTA transfer progress listener (a lambda in the app).
package cc.xiaojiang.lib.ble.callback.ota;

public interface OtaProgressListener {
    /** progress 0..100 */
    void onProgress(int progress);
}
