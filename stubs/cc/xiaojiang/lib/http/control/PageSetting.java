// Stand-in for the platform SDK's device-page settings (a template's app.json, read with Gson).
package cc.xiaojiang.lib.http.control;

import android.graphics.Color;

import java.util.Map;

public class PageSetting {
    private String rootPage;
    private Map<String, Page> page;
    private PageStyles defaultPageStyle;
    private Language language;

    /** Colour of "#RRGGBB"-style text, def when null or malformed. */
    public static int parseColor(String color, int def) {
        try {
            return color == null ? def : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public String getRootPage() {
        return rootPage;
    }

    public Map<String, Page> getPage() {
        return page;
    }

    public PageStyles getDefaultPageStyle() {
        return defaultPageStyle;
    }

    public Language getLanguage() {
        return language;
    }

    public static class Page {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class PageStyles {
        private PageStyle dark;
        private PageStyle light;

        public PageStyle getDark() {
            return dark;
        }

        public PageStyle getLight() {
            return light;
        }
    }

    public static class PageStyle {
        private String preLoadBackgroundColor;
        private String navigationBarTint;
        private String navigationBarBackgroundColor;
        private String statusBarStyle;

        public String getPreLoadBackgroundColor() {
            return preLoadBackgroundColor;
        }

        public String getNavigationBarTint() {
            return navigationBarTint;
        }

        public String getNavigationBarBackgroundColor() {
            return navigationBarBackgroundColor;
        }

        /** "dark" or "light". */
        public String getStatusBarStyle() {
            return statusBarStyle;
        }
    }

    public static class Language {
        private String defaultLang;

        public String getDefaultLang() {
            return defaultLang;
        }
    }
}
