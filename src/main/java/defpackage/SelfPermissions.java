package defpackage;

import android.content.Context;
import android.os.Process;

/** The platform's permission state for this app: 0 granted, -1 denied. */
public final class SelfPermissions {

    private SelfPermissions() {
    }

    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
