/*
 * Fetches a URL on a new thread, buffers the whole body in memory, and reports to a
 * DownloadCallback through a Handler on the main looper. Each call posts onProgress only when the
 * whole percent changes. Whatever happens, it posts exactly one onResult at the end: the bytes, or
 * null after a non-200 answer or any exception.
 */
package com.gartara.jhome.utils.download;

import android.os.Handler;
import android.os.Looper;

import com.gartara.jhome.activity.ble.DownloadCallback;
import com.gartara.jhome.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a firmware image over HTTP on a worker thread. Progress (percent) and the bytes are
 * handed to the callback on the main thread; a failed download gives onResult(null).
 */
public class DownloadFileTask {

    public static void downLoadFromNet(int taskIndex, int taskCount, String url, DownloadCallback callback) {
        // Bound to the main looper, not to the caller's thread, so callbacks land on the UI thread
        // even when this is called from a worker.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            byte[] bytes = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    long total = conn.getContentLengthLong();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[8192];
                        int n;
                        int last = -1;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            // A missing length comes back as -1, so no progress is reported, only
                            // the result.
                            if (total > 0) {
                                // The 100L makes the product a long, so large files do not
                                // overflow int; e.g. 4096 of 8192 bytes gives 50.
                                int progress = (int) (out.size() * 100L / total);
                                if (progress != last) {
                                    last = progress;
                                    handler.post(() -> callback.onProgress(progress));
                                }
                            }
                        }
                    }
                    bytes = out.toByteArray();
                } else {
                    LogUtil.d("download " + (taskIndex + 1) + "/" + taskCount + " failed: HTTP " + conn.getResponseCode());
                }
            } catch (Exception e) {
                LogUtil.d("download " + (taskIndex + 1) + "/" + taskCount + " failed: " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final byte[] result = bytes;
            handler.post(() -> callback.onResult(result));
        }).start();
    }
}
