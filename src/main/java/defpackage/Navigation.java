/*
 * Starts a screen from an activity and optionally finishes that activity; openActivity builds an
 * explicit intent for the class and hands it to openIntent.
 */
package defpackage;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen to the next. The boolean says whether the current screen finishes, so
 * that Back does not return to it.
 */
public final class Navigation {

    private Navigation() {
    }

    public static void openActivity(Activity from, Class<?> screen, boolean finishCurrent) {
        openIntent(from, new Intent(from, screen), finishCurrent);
    }

    public static void openIntent(Activity from, Intent intent, boolean finishCurrent) {
        from.startActivity(intent);
        if (finishCurrent) {
            from.finish();
        }
    }
}
