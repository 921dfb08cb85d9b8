// Stand-in for OneSignal 3.x's OSPermissionStateChanges: the permission state before and after a change.
package com.onesignal;

public class OSPermissionStateChanges {
    private final OSPermissionState from;
    private final OSPermissionState to;

    OSPermissionStateChanges(OSPermissionState from, OSPermissionState to) {
        this.from = from;
        this.to = to;
    }

    public OSPermissionState getFrom() {
        return from;
    }

    public OSPermissionState getTo() {
        return to;
    }
}
