package com.gartara.jhome.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Lets the page's file inputs pick files: opens the system picker and hands the picked files back to the
 * page when the screen forwards the result to getUploadMessage().onActivityResult.
 */
public class FileWebChromeClient extends WebChromeClient {
    /** Request code of a single-file pick (old WebView API). */
    public static final int REQUEST_FILE = 10000;
    /** Request code of a pick for a file input (one or more files). */
    public static final int REQUEST_FILES = 10001;

    public interface Launcher {
        void start(Intent intent, int requestCode);
    }

    private final Launcher launcher;
    private final UploadMessage uploadMessage = new UploadMessage();

    private FileWebChromeClient(Launcher launcher) {
        this.launcher = launcher;
    }

    public static FileWebChromeClient createBuild(Launcher launcher, Context context) {
        return new FileWebChromeClient(launcher);
    }

    public UploadMessage getUploadMessage() {
        return uploadMessage;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uploadMessage.single = callback;
        launcher.start(pickIntent(acceptType, false), REQUEST_FILE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        uploadMessage.multiple = callback;
        String[] types = params.getAcceptTypes();
        launcher.start(pickIntent(types != null && types.length > 0 ? types[0] : "",
                params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE), REQUEST_FILES);
        return true;
    }

    private static Intent pickIntent(String acceptType, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    /** The page's waiting file input. */
    public static class UploadMessage {
        private ValueCallback<Uri> single;
        private ValueCallback<Uri[]> multiple;

        /** Hands the picked files (none when cancelled) to the waiting input. */
        public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
            Uri[] uris = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    uris = new Uri[data.getClipData().getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = data.getClipData().getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    uris = new Uri[]{data.getData()};
                }
            }
            if (single != null) {
                single.onReceiveValue(uris == null ? null : uris[0]);
                single = null;
            }
            if (multiple != null) {
                multiple.onReceiveValue(uris);
                multiple = null;
            }
        }
    }
}
