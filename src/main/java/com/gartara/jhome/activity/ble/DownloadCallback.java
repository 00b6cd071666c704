package com.gartara.jhome.activity.ble;

/**
 * Answers of a firmware download (DownloadFileTask), on the main thread.
 */
public interface DownloadCallback {
    /** The downloaded image, or null when the download failed. */
    void onResult(byte[] bytes);

    /** Percent downloaded, 0..100. */
    void onProgress(int progress);
}
