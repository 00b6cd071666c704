/*
 * Draws the image as usual, then, when setNum has stored a count above zero, a red circle with the
 * count in white over its top right corner.
 */
package com.gartara.jhome.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with a count drawn in its top right corner; no count is drawn for 0.
 */
public class NumImageView extends AppCompatImageView {
    private int num;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            // Sizes from the width only; e.g. width 100 gives r 20, a circle centred at (80, 20),
            // text size 28 and a baseline at y 30.
            float r = getWidth() / 5f;
            paint.setColor(Color.RED);
            canvas.drawCircle(getWidth() - r, r, r, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(r * 1.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(num), getWidth() - r, r * 1.5f, paint);
        }
    }
}
