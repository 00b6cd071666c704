/*
 * Keeps one queue per Context, held weakly so it goes away when the context is collected. addShow
 * enqueues a dialog and shows it at once only if none is showing, and each dialog's dismissal
 * shows the next. E.g. A shows, B waits, and dismissing A shows B.
 */
package com.gartara.jhome.widget.dialog.action;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * Shows a screen's dialogs one at a time: a dialog added while another is showing waits for it to close.
 */
public class DialogManager {
    private static final Map<Context, DialogManager> managers = new WeakHashMap<>();
    private final Queue<Dialog> waiting = new ArrayDeque<>();
    private Dialog showing;

    public static synchronized DialogManager getInstance(Context context) {
        DialogManager manager = managers.get(context);
        if (manager == null) {
            manager = new DialogManager();
            managers.put(context, manager);
        }
        return manager;
    }

    public void addShow(Dialog dialog) {
        // Replaces any dismiss listener set on the dialog earlier.
        dialog.setOnDismissListener(d -> {
            showing = null;
            showNext();
        });
        waiting.add(dialog);
        if (showing == null) {
            showNext();
        }
    }

    private void showNext() {
        showing = waiting.poll();
        if (showing != null) {
            showing.show();
        }
    }
}
