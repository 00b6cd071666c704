package com.gartara.jhome.utils;

import java.util.regex.Pattern;

/**
 * Account formats: mainland mobile numbers and mail addresses.
 */
public class SIMCardUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    /** 11 digits starting with 13 to 19. */
    public static boolean isPhone(String account) {
        return account != null && PHONE.matcher(account).matches();
    }

    public static boolean isMail(String account) {
        return account != null && MAIL.matcher(account).matches();
    }
}
