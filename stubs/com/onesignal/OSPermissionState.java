// Stand-in for OneSignal 3.x's OSPermissionState: whether this device shows notifications.
package com.onesignal;

public class OSPermissionState {
    private final boolean enabled;

    OSPermissionState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
