package defpackage;

import android.app.Activity;

/**
 * Base of every screen. The screens use the platform Activity's own findViewById,
 * requestPermissions, requestWindowFeature and finishAffinity.
 */
public class BaseActivity extends Activity {
}
