/*
 * Stand-in for the ad network's interstitial callback (an ad service is not rebuilt here).
 * The screens override both methods and call through super.
 */
package defpackage;

public class AdCallback {

    public void onClosed() {
    }

    public void onFailed() {
    }
}
