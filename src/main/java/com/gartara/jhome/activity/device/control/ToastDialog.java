/*
 * Shows a message with an optional icon that closes itself. The Builder inflates dialog_toast into
 * a fresh dialog, the setters fill the icon, the text and the duration, and show() displays the
 * dialog and schedules its dismissal.
 */
package com.gartara.jhome.activity.device.control;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartara.jhome.R;

/**
 * A short message that closes itself after its duration. Type "success" or "fail" adds an icon.
 */
public class ToastDialog extends BaseDialog {

    /**
     * Private, so instances come only from Builder.
     */
    private ToastDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final ToastDialog dialog;
        private final ImageView icon;
        private final TextView message;
        /**
         * Milliseconds the message stays up when setDuration is not called.
         */
        private int duration = 2000;

        public Builder(Context context) {
            dialog = new ToastDialog(context);
            // The title feature must be requested before setContentView; the platform rejects
            // feature requests once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
            dialog.setContentView(view);
            icon = view.findViewById(R.id.iv_toast_icon);
            message = view.findViewById(R.id.tv_toast_message);
        }

        public Builder setType(String type) {
            if ("success".equals(type)) {
                icon.setImageResource(R.drawable.toast_success);
                icon.setVisibility(View.VISIBLE);
            } else if ("fail".equals(type)) {
                icon.setImageResource(R.drawable.toast_fail);
                icon.setVisibility(View.VISIBLE);
            } else {
                // Any other type, null included, hides the icon and leaves no space for it.
                icon.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setMessage(int textId) {
            message.setText(textId);
            return this;
        }

        public Builder setMessage(String text) {
            message.setText(text);
            return this;
        }

        /** How long it stays, in ms. */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public BaseDialog show() {
            dialog.show();
            // The timer runs on the main looper. A duration of 0 or less dismisses as soon as the
            // looper gets to it.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Skips the dismiss when the dialog was already closed, for example by the user.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }, duration);
            return dialog;
        }
    }
}
