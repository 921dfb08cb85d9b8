// Stand-in for the OneSignal 3.x SDK (com.onesignal): this device's push subscription; notifications posted to its user id reach its received handler.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { None }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    /** No caller hands one in, so the stand-in reports nothing back. */
    public interface PostNotificationResponseHandler {
    }

    private static final String USER_ID = UUID.randomUUID().toString();
    private static final String PUSH_TOKEN = UUID.randomUUID().toString().replace("-", "");
    private static final List<OSPermissionObserver> observers = new ArrayList<>();
    private static Boolean enabled;
    private static NotificationReceivedHandler receivedHandler;

    /** Notifications are never shown by this stand-in, so none is ever opened: the opened handler is not kept. */
    public static class Builder {
        private final Context context;
        private NotificationReceivedHandler received;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        /** Keeps the received handler and tells the permission observers when notifications were turned on or off since the last init. */
        public void init() {
            boolean now = NotificationManagerCompat.from(context).areNotificationsEnabled();
            List<OSPermissionObserver> toTell;
            OSPermissionStateChanges changes = null;
            synchronized (OneSignal.class) {
                receivedHandler = received;
                if (enabled != null && enabled != now) changes = new OSPermissionStateChanges(new OSPermissionState(enabled), new OSPermissionState(now));
                enabled = now;
                toTell = new ArrayList<>(observers);
            }
            if (changes != null) for (OSPermissionObserver o : toTell) o.onOSPermissionChanged(changes);
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static synchronized void addPermissionObserver(OSPermissionObserver observer) {
        observers.add(observer);
    }

    public static synchronized OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSPermissionState(Boolean.TRUE.equals(enabled)), new OSSubscriptionState(USER_ID, PUSH_TOKEN));
    }

    /** This stand-in shows no notifications, so there are none to clear. */
    public static void clearOneSignalNotifications() {
    }

    /** The e-mail only links the player on OneSignal's server, which this device has no copy of. */
    public static void syncHashedEmail(String email) {
    }

    /** Delivers on the main thread to this device's received handler when include_player_ids holds its user id; to nobody otherwise. */
    public static void postNotification(JSONObject json, PostNotificationResponseHandler handler) {
        JSONArray ids = json.optJSONArray("include_player_ids");
        boolean toMe = false;
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (USER_ID.equals(ids.opt(i))) toMe = true;
        }
        final NotificationReceivedHandler target;
        synchronized (OneSignal.class) {
            target = receivedHandler;
        }
        if (!toMe || target == null) return;
        final OSNotification notification = new OSNotification(json.optJSONObject("data"));
        new Handler(Looper.getMainLooper()).post(() -> target.notificationReceived(notification));
    }
}
