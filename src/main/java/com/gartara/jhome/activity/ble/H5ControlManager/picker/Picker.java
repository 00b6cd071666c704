/*
 * Shows a native picker dialog for one page request and answers the picked value through the
 * callback. about() fixes the mode, and pick() turns the request's "value" into the starting
 * selection and builds a date, time or list dialog. pick() hooks a cancel listener that answers
 * {"ok": false} and records the dialog in openDialogs until it is dismissed. init() should be
 * called once per page, so that a picker still showing when the page is destroyed gets dismissed.
 */
package com.gartara.jhome.activity.ble.H5ControlManager.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.device.DeviceWebActivity;
import com.gartara.jhome.utils.DataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import cc.xiaojiang.lib.http.control.XJJSCallbackInterface;

/**
 * The page's picker. Modes: "selector" (default; "range" a list of texts, "value" the first index; answers the
 * picked index), "date" ("value" yyyy-MM-dd; answers yyyy-MM-dd) and "time" ("value" HH:mm; answers HH:mm).
 * Answers {"ok": true, "value": ...}, or {"ok": false} when cancelled.
 */
public class Picker {
    /**
     * Holds the last dialog shown per activity; the dismiss listener clears the entry, and init's
     * destroy hook uses it to dismiss the dialog.
     */
    private static final Map<FragmentActivity, Dialog> openDialogs = new WeakHashMap<>();

    private final FragmentActivity activity;
    private final String mode;

    private Picker(FragmentActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** Closes the page's open picker when the page goes. */
    public static void init(DeviceWebActivity activity) {
        // Registered on the page's lifecycle. On ON_DESTROY it takes that page's dialog out of the
        // map and dismisses it.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                Dialog dialog = openDialogs.remove(activity);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public static Picker about(FragmentActivity activity, String mode) {
        return new Picker(activity, mode);
    }

    public void pick(HashMap dataJson, XJJSCallbackInterface callback) {
        // A missing value becomes "", which parts() cannot split into enough numbers, so date and
        // time modes start at the current date or time.
        String value = DataUtils.getString(dataJson.get("value"), "");
        Dialog dialog;
        if ("date".equals(mode)) {
            Calendar c = Calendar.getInstance();
            // Calendar months are 0-based, so the default month gets +1 here to match the text
            // form, and ymd[1] - 1 converts back for the dialog.
            int[] ymd = parts(value, "-", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            // The dialog reports a 0-based month, so it gets +1 before formatting. Locale.US keeps
            // the digits ASCII, and month 3, day 5 format as "-03-05".
            dialog = new DatePickerDialog(activity, (view, year, month, day) ->
                    answer(callback, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                    ymd[0], ymd[1] - 1, ymd[2]);
        } else if ("time".equals(mode)) {
            Calendar c = Calendar.getInstance();
            int[] hm = parts(value, ":", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            // The final true selects the 24-hour view. Hour 9, minute 5 answer "09:05".
            dialog = new TimePickerDialog(activity, (view, hour, minute) ->
                    answer(callback, String.format(Locale.US, "%02d:%02d", hour, minute)), hm[0], hm[1], true);
        } else {
            // A missing "range", or one that is not a List, becomes an empty list.
            List range = dataJson.get("range") instanceof List ? (List) dataJson.get("range") : new ArrayList();
            // At least one slot is made, because NumberPicker rejects displayed values shorter
            // than max - min + 1. An empty range shows one blank entry at index 0.
            String[] texts = new String[Math.max(range.size(), 1)];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = i < range.size() ? String.valueOf(range.get(i)) : "";
            }
            NumberPicker numberPicker = new NumberPicker(activity);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(texts.length - 1);
            numberPicker.setDisplayedValues(texts);
            // The value is clamped to the last index; for example, value 7 with three texts starts
            // at index 2. A missing value starts at 0.
            numberPicker.setValue(Math.min(DataUtils.getInt(dataJson.get("value"), 0), texts.length - 1));
            dialog = new AlertDialog.Builder(activity)
                    .setView(numberPicker)
                    .setPositiveButton(R.string.dialog_confirm, (d, which) -> answer(callback, numberPicker.getValue()))
                    .setNegativeButton(R.string.dialog_cancel, (d, which) -> d.cancel())
                    .create();
        }
        // Runs for the Cancel button and for the back key, not after a confirmed pick, so each
        // shown dialog answers once.
        dialog.setOnCancelListener(d -> {
            HashMap result = new HashMap();
            result.put("ok", false);
            callback.onFinished(result);
        });
        // Dismissal follows both an answer and a cancel, so the map entry goes away either way.
        dialog.setOnDismissListener(d -> openDialogs.remove(activity));
        openDialogs.put(activity, dialog);
        dialog.show();
    }

    private static void answer(XJJSCallbackInterface callback, Object value) {
        HashMap result = new HashMap();
        result.put("ok", true);
        result.put("value", value);
        callback.onFinished(result);
    }

    /** The numbers of text split by separator, or defaults when it doesn't hold as many. */
    private static int[] parts(String text, String separator, int... defaults) {
        // split takes a regex, but "-" and ":" match literally there. For example, "08:30" with
        // two defaults gives {8, 30}. "8", "" or "8:xx" fall back to the defaults. The numbers are
        // not range-checked, so "25:99" passes as {25, 99}.
        String[] split = text.split(separator);
        try {
            if (split.length == defaults.length) {
                int[] out = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    out[i] = Integer.parseInt(split[i].trim());
                }
                return out;
            }
        } catch (NumberFormatException ignored) {
        }
        return defaults;
    }
}
