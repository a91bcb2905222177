package defpackage;

import android.app.Activity;

/** Asks the platform for permissions; the answer comes to onRequestPermissionsResult. */
public final class PermissionRequests {

    private PermissionRequests() {
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
