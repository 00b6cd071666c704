package com.gartara.jhome.activity.device.control;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the device page's own dialogs.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
