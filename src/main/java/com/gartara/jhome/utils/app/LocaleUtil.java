package com.gartara.jhome.utils.app;

import android.content.Context;
import android.os.LocaleList;

import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;

import java.util.Locale;

/**
 * Language and area of the app.
 */
public class LocaleUtil {

    /**
     * The language tag of the context's locale with its script: "zh-Hans" for simplified Chinese,
     * "zh-Hant" for traditional Chinese (Taiwan, Hong Kong, Macau), else the plain tag such as "en-US".
     */
    public static String getLanguageStr(Context context) {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        if ("zh".equals(locale.getLanguage())) {
            String script = locale.getScript();
            if (script.isEmpty()) {
                String country = locale.getCountry();
                script = "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "Hant" : "Hans";
            }
            return "zh-" + script;
        }
        return locale.toLanguageTag();
    }

    /** The name of the area the stored host belongs to. */
    public static String getArea(Context context) {
        return context.getString(SharedPrefUtils.getString("HTTP_HOST").contains("us") ? R.string.area_us : R.string.area_cn);
    }

    /** The cloud host of the stored area, handed to a device with its Wi-Fi; the first host when none is stored. */
    public static String getLocaleAreaUrl() {
        String host = SharedPrefUtils.getString("HTTP_HOST");
        return host.isEmpty() ? MyApplication.httpHost[0] : host;
    }
}
