package com.velrotor.ArabicHoroscope;

import android.app.Application;
import android.content.Context;

/**
 * The application; hands its context to code that has none of its own.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
