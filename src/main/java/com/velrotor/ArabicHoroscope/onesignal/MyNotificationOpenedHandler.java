/*
 * Starts MainActivity from the context MyApplication saved in its onCreate, whatever the
 * notification contains; FLAG_ACTIVITY_NEW_TASK is needed because that context is not an Activity.
 */
package com.velrotor.ArabicHoroscope.onesignal;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.velrotor.ArabicHoroscope.MainActivity;
import com.velrotor.ArabicHoroscope.MyApplication;

/**
 * Opening a notification opens the app's main screen.
 */
public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // This stays null until MyApplication.onCreate has run.
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
