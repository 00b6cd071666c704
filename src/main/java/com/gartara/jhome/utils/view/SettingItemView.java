/*
 * Inflates its row layout into itself, keeps its title, right message and point views, and sets
 * the title from the tag's android:text attribute; the setters then change those views after
 * layout.
 */
package com.gartara.jhome.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartara.jhome.R;

/**
 * A settings row: the title (android:text) on the left, a message and an optional point on the right.
 */
public class SettingItemView extends LinearLayout {
    private final TextView title;
    private final TextView rightMessage;
    private final View point;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this);
        title = findViewById(R.id.tv_item_title);
        rightMessage = findViewById(R.id.tv_item_right);
        point = findViewById(R.id.v_item_point);
        // The one-attribute array makes index 0 android:text; recycle returns the TypedArray after
        // reading.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
    }

    public void setRightMessage(String message) {
        rightMessage.setText(message);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setShowPoint(boolean show) {
        // GONE, not INVISIBLE, so a hidden point takes no space in the row.
        point.setVisibility(show ? VISIBLE : GONE);
    }
}
