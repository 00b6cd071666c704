/*
 * Builds a BaseNewDialog from dialog_message through a fluent Builder. The constructor inflates
 * the layout and wires both buttons, each setter fills or hides one view and returns the builder,
 * and create or show hands back the same dialog. Each button dismisses the dialog first, then
 * calls whatever listener is set at that moment, so setListener may come before or after the other
 * setters.
 */
package com.gartara.jhome.widget.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gartara.jhome.R;

/**
 * A dialog with a title, a message, an optional input and confirm/cancel buttons. A null text
 * hides its view; a null input hides the input field.
 */
public class MessageDialog {

    /**
     * Both calls receive the dialog after it has been dismissed.
     */
    public interface OnListener {
        void confirm(BaseNewDialog dialog);

        void cancel(BaseNewDialog dialog);
    }

    public static class Builder {
        private final BaseNewDialog dialog;
        private final TextView title;
        private final TextView message;
        private final TextView tip;
        private final EditText input;
        private final TextView confirm;
        private final TextView cancel;
        private OnListener listener;

        public Builder(Context context) {
            dialog = new BaseNewDialog(context);
            // Inflated without a parent because setContentView makes the dialog's window its
            // parent.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
            dialog.setContentView(view);
            title = view.findViewById(R.id.tv_dialog_message_title);
            message = view.findViewById(R.id.tv_dialog_message_message);
            tip = view.findViewById(R.id.tv_dialog_message_tip);
            input = view.findViewById(R.id.et_dialog_message_input);
            confirm = view.findViewById(R.id.tv_dialog_message_confirm);
            cancel = view.findViewById(R.id.tv_dialog_message_cancel);
            confirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm(dialog);
                }
            });
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel(dialog);
                }
            });
        }

        /**
         * Shared by the text setters: null hides the view with GONE, while an empty string keeps
         * it visible but blank; e.g. setCancel(null) leaves only the confirm button.
         */
        private Builder text(TextView view, CharSequence text) {
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setTitle(String text) {
            return text(title, text);
        }

        public Builder setTitleColor(int color) {
            title.setTextColor(color);
            return this;
        }

        public Builder setTitleSize(float size) {
            title.setTextSize(size);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            return text(message, text);
        }

        /** With links true the message's link spans can be tapped. */
        public Builder setMessage(CharSequence text, boolean links) {
            // The movement method is only ever set, never reset, so a later call with false keeps
            // links tappable.
            if (links) {
                message.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return text(message, text);
        }

        public Builder setMessageSize(float size) {
            message.setTextSize(size);
            return this;
        }

        public Builder setMessageTip(CharSequence text) {
            return text(tip, text);
        }

        /**
         * EditText is a TextView, so the same helper prefills the field or, with null, hides it.
         */
        public Builder setInput(String text) {
            return text(input, text);
        }

        public Builder setHint(String hint) {
            input.setHint(hint);
            return this;
        }

        /** The keyboard's action key for the input: "send", "search", "next", "go", else done. */
        public Builder setConfirmType(String type) {
            // Switching on a String throws on null, so callers must pass a value; any unknown word
            // falls to IME_ACTION_DONE.
            switch (type) {
                case "send":
                    input.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    break;
                case "search":
                    input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case "next":
                    input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    break;
                case "go":
                    input.setImeOptions(EditorInfo.IME_ACTION_GO);
                    break;
                default:
                    input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            return this;
        }

        public Builder setConfirm(String text) {
            return text(confirm, text);
        }

        public Builder setCancel(String text) {
            return text(cancel, text);
        }

        public Builder setCancelColor(int color) {
            cancel.setTextColor(color);
            return this;
        }

        /**
         * False stops back-key and outside-tap dismissal, so only the buttons close the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the dialog without showing it, so a caller can show or queue it later.
         */
        public BaseNewDialog create() {
            return dialog;
        }

        public BaseNewDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
