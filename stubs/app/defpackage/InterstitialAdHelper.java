/*
 * Stand-in for the ad network's interstitial (an ad service is not rebuilt here). No ad is ever
 * loaded, so show() reports onFailed() and the screen goes on as it does when an ad fails.
 */
package defpackage;

import android.app.Activity;

public class InterstitialAdHelper {

    public InterstitialAdHelper(Activity activity) {
    }

    public void load() {
        // No ad network here: nothing is loaded.
    }

    public void show(AdCallback callback) {
        callback.onFailed();
    }

    public void destroy() {
    }
}
