package com.gartara.jhome.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs.
 */
public class BaseNewDialog extends Dialog {
    public BaseNewDialog(Context context) {
        super(context);
    }
}
