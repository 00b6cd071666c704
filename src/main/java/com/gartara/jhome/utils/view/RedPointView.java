/*
 * Draws the image, then, while showPoint(true) is in effect, a red dot sized from the view's
 * smaller side.
 */
package com.gartara.jhome.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with an optional red dot at its top right corner (a badge).
 */
public class RedPointView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showPoint;

    public RedPointView(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public void showPoint(boolean show) {
        showPoint = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPoint) {
            // E.g. 80 by 64 pixels gives radius 8, centred 8 pixels from the top and 8 pixels left
            // of the right padding.
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, radius, radius, paint);
        }
    }
}
