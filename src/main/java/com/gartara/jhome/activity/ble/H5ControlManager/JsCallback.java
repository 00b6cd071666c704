/*
 * Carries one JavaScript request's callbackId to its answer. from() reads callbackId out of the
 * request map, and onFinished and onFinishedWithError wrap the result map together with that id
 * into one JSON string. send then hands that string to the page's XJCallback on the UI thread.
 */
package com.gartara.jhome.activity.ble.H5ControlManager;

import com.gartara.jhome.activity.device.DeviceWebActivity;

import java.util.HashMap;

import cc.xiaojiang.lib.http.control.JsonBuilder;
import cc.xiaojiang.lib.http.control.XJCallback;
import cc.xiaojiang.lib.http.control.XJJSCallbackInterface;

/**
 * Answers one JavaScript request: the result goes to window.xj.doCallback as
 * {"callbackId": the request's callbackId, "data": result} (plus "error" on failure), on the main thread.
 */
public class JsCallback implements XJJSCallbackInterface {
    private final DeviceWebActivity activity;
    /**
     * Kept as whatever type the request map held and echoed into every answer; it is null when the
     * request had no "callbackId" key.
     */
    private final Object callbackId;
    private final XJCallback<String> callback;

    private JsCallback(DeviceWebActivity activity, Object callbackId, XJCallback<String> callback) {
        this.activity = activity;
        this.callbackId = callbackId;
        this.callback = callback;
    }

    public static JsCallback from(DeviceWebActivity activity, HashMap request, XJCallback<String> callback) {
        return new JsCallback(activity, request.get("callbackId"), callback);
    }

    @Override
    public void onFinished(HashMap json) {
        send(JsonBuilder.forObject().with("callbackId", callbackId).with("data", json).build());
    }

    @Override
    public void onFinishedWithError(HashMap json, Exception reason) {
        // String.valueOf turns a null exception message into the text "null", so "error" is always
        // present on this path.
        send(JsonBuilder.forObject().with("callbackId", callbackId).with("data", json)
                .with("error", String.valueOf(reason.getMessage())).build());
    }

    private void send(String answer) {
        // The result can arrive on any thread, so the callback is posted to the activity's UI
        // thread before it runs.
        activity.runOnUiThread(() -> callback.onSuccess(answer));
    }
}
