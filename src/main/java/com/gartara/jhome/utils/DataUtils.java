package com.gartara.jhome.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Text and value helpers. In the link helpers each part of the text written as 《...》 is a link;
 * the factory gets the link's index, counted from 0 in reading order.
 */
public class DataUtils {

    public interface SpanFactory {
        ClickableSpan create(int index);
    }

    public static SpannableString getLinkString(String text, int color, SpanFactory factory) {
        return getNString(text, color, 0, factory);
    }

    /** Like getLinkString; a size above 0 also sets the links' text size in px. */
    public static SpannableString getNString(String text, int color, float size, SpanFactory factory) {
        SpannableString spannable = new SpannableString(text);
        int index = 0;
        int start = text.indexOf('《');
        while (start >= 0) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            spannable.setSpan(factory.create(index++), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (size > 0) {
                spannable.setSpan(new AbsoluteSizeSpan((int) size), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = text.indexOf('《', end);
        }
        return spannable;
    }

    /** The value as text, or def when it is null. */
    public static String getString(Object value, String def) {
        return value == null ? def : String.valueOf(value);
    }

    /** The value as a whole number, or def when it is null or not a number. */
    public static int getInt(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
