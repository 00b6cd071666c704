/*
 * Carries out one file call from the page against a folder the caller supplies. about() fixes the
 * operation, and report() resolves the request's "path" against dirPath, checks that the file
 * exists, runs the operation and answers through the callback. Every outcome that returns normally
 * ends in exactly one onFinished call carrying "ok". An unknown operation on an existing file
 * throws instead and sends no answer.
 */
package com.gartara.jhome.activity.ble.H5ControlManager.file;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import cc.xiaojiang.lib.http.control.XJJSCallbackInterface;

/**
 * The page's file calls, on text files inside the device's user-file folder. The request names the file
 * by "path" (relative to that folder); write takes its text in "data". Answers {"ok": true, ...} or
 * {"ok": false, "errorCode": 1 (no such file) or 2 (write failed)}.
 */
public class FileH5 {
    /**
     * The codes the page sees in "errorCode".
     */
    private static final int ERR_NO_FILE = 1;
    /**
     * Despite the name, any IOException maps to this code, including failed reads during read and
     * share.
     */
    private static final int ERR_WRITE = 2;

    private final FragmentActivity activity;
    private final String op;

    private FileH5(FragmentActivity activity, String op) {
        this.activity = activity;
        this.op = op;
    }

    /** op: "write", "read", "delete", "getInfo" or "share". */
    public static FileH5 about(FragmentActivity activity, String op) {
        return new FileH5(activity, op);
    }

    public void report(HashMap dataJson, String dirPath, XJJSCallbackInterface callback) {
        HashMap result = new HashMap();
        // A missing "path" becomes the text "null", which names a file called "null" inside
        // dirPath.
        File file = new File(dirPath, String.valueOf(dataJson.get("path")));
        // Every operation except write needs an existing regular file. A missing file or a
        // directory answers errorCode 1 before the switch runs, and this check comes before the
        // unknown-operation throw.
        if (!"write".equals(op) && !file.isFile()) {
            fail(result, ERR_NO_FILE, callback);
            return;
        }
        try {
            switch (op) {
                case "write":
                    // Creates any folders in the relative path; for example, path "logs/a.txt"
                    // creates "logs". If that fails, the write below throws IOException and the
                    // answer is errorCode 2.
                    file.getParentFile().mkdirs();
                    // Files.write with no options creates the file or truncates an existing one. A
                    // missing "data" key stores the text "null".
                    Files.write(file.toPath(), String.valueOf(dataJson.get("data")).getBytes(StandardCharsets.UTF_8));
                    break;
                case "read":
                    result.put("data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    break;
                case "delete":
                    file.delete();
                    break;
                case "getInfo":
                    // Length in bytes, and last modification time in milliseconds since the epoch.
                    result.put("size", file.length());
                    result.put("lastModified", file.lastModified());
                    break;
                case "share":
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                    // The whole file is read into the share text, and the chooser is titled with
                    // the file name.
                    send.putExtra(Intent.EXTRA_TEXT, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    activity.startActivity(Intent.createChooser(send, file.getName()));
                    break;
                default:
                    // This exception is not an IOException, so it leaves report() uncaught and the
                    // callback is never called.
                    throw new IllegalArgumentException("Unknown file call: " + op);
            }
        } catch (IOException e) {
            fail(result, ERR_WRITE, callback);
            return;
        }
        // "ok" is added after any keys the operation put in, such as "data" for read.
        result.put("ok", true);
        callback.onFinished(result);
    }

    private static void fail(HashMap result, int errorCode, XJJSCallbackInterface callback) {
        result.put("ok", false);
        result.put("errorCode", errorCode);
        callback.onFinished(result);
    }
}
