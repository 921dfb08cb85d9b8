// Stand-in for OneSignal 3.x's OSNotification: a received notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();

    OSNotification(JSONObject additionalData) {
        payload.additionalData = additionalData;
    }
}
