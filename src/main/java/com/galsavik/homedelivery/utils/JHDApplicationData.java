/*
 * Application subclass that keeps the application context in a static field from onCreate onward.
 * It also keeps a static flag saying whether an activity is visible, set through activityResumed
 * and activityPaused. Both are read through static getters, and getAppContext returns null until
 * onCreate has run.
 */
package com.galsavik.homedelivery.utils;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

public class JHDApplicationData extends Application {

    private static Context context;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_NAMESPACE = "kkriderapp";
    private static boolean activityVisible;



    @Override
    public void onCreate() {
        super.onCreate();
         context = getApplicationContext();
        try {
            // A builder with no detections set gives an empty VM policy, so this replaces any
            // earlier VM policy with one that checks nothing.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static Context getAppContext() {
        return context;
    }


}
