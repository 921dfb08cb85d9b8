// Stand-in for OneSignal 3.x's OSNotificationPayload: the "data" a notification was posted with.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
