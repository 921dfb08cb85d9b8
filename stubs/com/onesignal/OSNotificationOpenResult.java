// Stand-in for OneSignal 3.x's OSNotificationOpenResult (handed to NotificationOpenedHandler).
package com.onesignal;

public class OSNotificationOpenResult {
}
