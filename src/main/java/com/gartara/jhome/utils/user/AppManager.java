/*
 * Holds the live screens in a shared static stack behind one instance; addActivity pushes, and
 * finishActivity removes the screen before finishing it unless it is already finishing.
 */
package com.gartara.jhome.utils.user;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the screens that are alive, oldest first.
 */
public class AppManager {
    public static Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
