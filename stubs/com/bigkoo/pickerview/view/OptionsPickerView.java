// Stand-in for Android-PickerView's options picker: a single-choice dialog; submit calls the listener with the picked index.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView {
    private final OptionsPickerBuilder builder;
    private List<?> items;
    private int selected;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        this.selected = builder.selectOption;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    /** Lists the items as they are now; the preselected one is checked. */
    public void show() {
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        selected = Math.min(selected, names.length - 1);
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setSingleChoiceItems(names, selected, (dialog, which) -> selected = which)
                .setPositiveButton(builder.submitText, (dialog, which) -> builder.listener.onOptionsSelect(selected, 0, 0, null))
                .setNegativeButton(builder.cancelText, null)
                .show();
    }
}
