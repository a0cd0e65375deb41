package com.renmelix.diary;

import android.app.Application;
import android.util.DisplayMetrics;

public class UIApplication extends Application {
    /**
     * Set before every move inside the app. A screen that resumes while it is false was reached
     * from outside the app, so it shows the lock first.
     */
    public static boolean isBack;
    /**
     * Cleared when the user leaves the app for good.
     */
    public static boolean shouldLock = true;
    public static float WIDTH, HEIGHT;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;
    }
}
