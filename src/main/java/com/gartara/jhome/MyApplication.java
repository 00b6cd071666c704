package com.gartara.jhome;

import android.app.Application;
import android.content.Context;

import cc.xiaojiang.lib.http.utils.SharedPrefUtils;

import com.hjq.language.MultiLanguages;

/**
 * The app's Application. httpHost and emqHost are indexed by the area pickers: cn, us, test, dev.
 */
public class MyApplication extends Application {

    // Hosts on this machine, one per area in picker order.
    public static String[] httpHost = {"http://cn.localhost:8080", "http://us.localhost:8080", "http://test.localhost:8080", "http://dev.localhost:8080"};
    public static String[] emqHost = {"tcp://cn.localhost:1883", "tcp://us.localhost:1883", "tcp://test.localhost:1883", "tcp://dev.localhost:1883"};

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedPrefUtils.init(this);
        MultiLanguages.init(this);
    }
}
