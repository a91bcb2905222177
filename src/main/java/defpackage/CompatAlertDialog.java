package defpackage;

import android.app.AlertDialog;
import android.content.Context;

/** Alert dialogs, on the platform's AlertDialog. */
public final class CompatAlertDialog {

    private CompatAlertDialog() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
