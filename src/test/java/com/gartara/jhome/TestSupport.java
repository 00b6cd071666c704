package com.gartara.jhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: run the main looper, answer the app's dialogs, read started screens. */
public final class TestSupport {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm (true) or cancel (false) button of the latest MessageDialog. */
    public static void answer(boolean confirm) {
        dialog().findViewById(confirm ? R.id.tv_dialog_message_confirm : R.id.tv_dialog_message_cancel).performClick();
        idle();
    }

    /** Taps link number index of the latest MessageDialog's message. */
    public static void tapLink(int index) {
        TextView message = dialog().findViewById(R.id.tv_dialog_message_message);
        ClickableSpan[] spans = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        spans[index].onClick(message);
    }

    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
