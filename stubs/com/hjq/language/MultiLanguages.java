// Stand-in for the MultiLanguages library (com.hjq.language): keeps the app's chosen locale and applies it to contexts.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public final class MultiLanguages {
    private static final String KEY = "app_language";
    private static SharedPreferences sp;

    public static void init(Application application) {
        sp = application.getSharedPreferences("multi_languages", Context.MODE_PRIVATE);
    }

    /** Wraps the context so its resources use the chosen locale (the system one when none is chosen). */
    public static Context attach(Context context) {
        Locale locale = getAppLanguage();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    public static boolean isSystemLanguage() {
        return sp == null || sp.getString(KEY, "").isEmpty();
    }

    public static Locale getAppLanguage() {
        return isSystemLanguage() ? Locale.getDefault() : Locale.forLanguageTag(sp.getString(KEY, ""));
    }

    /** Returns whether the choice changed. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        boolean changed = isSystemLanguage() || !getAppLanguage().equals(locale);
        sp.edit().putString(KEY, locale.toLanguageTag()).apply();
        return changed;
    }

    /** Follows the system language again; returns whether the choice changed. */
    public static boolean setSystemLanguage(Context context) {
        boolean changed = !isSystemLanguage();
        sp.edit().remove(KEY).apply();
        return changed;
    }
}
