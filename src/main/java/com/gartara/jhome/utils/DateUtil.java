package com.gartara.jhome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers.
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss" in GMT to the same form in the phone's time zone; text that does not
     * parse is returned as it is.
     */
    public static String convertGMTToLoacale(String gmt) {
        SimpleDateFormat in = new SimpleDateFormat(PATTERN, Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).format(in.parse(gmt));
        } catch (ParseException e) {
            return gmt;
        }
    }
}
