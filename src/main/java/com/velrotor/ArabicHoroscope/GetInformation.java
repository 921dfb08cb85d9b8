/*
 * Reads the installed version name through the PackageManager, and the device maker, model and OS
 * release from android.os.Build; each getter works on its own and uses only the stored context.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's version and the device's maker, model and Android version.
 */
public class GetInformation {
    private final Context context;

    public GetInformation(Context context) {
        this.context = context;
    }

    public String GetVersionUser() {
        try {
            // Looks up the app's own package; if that lookup fails, the caller gets null instead
            // of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String GetVersionDevice() {
        return Build.VERSION.RELEASE;
    }
}
