/*
 * Stand-in for the ad network's banner (an ad service is not rebuilt here). It has no ads to
 * give: the container it is attached to stays empty.
 */
package defpackage;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAd {

    public BannerAd(Activity activity) {
    }

    public void attach(ViewGroup container) {
    }

    public void load() {
        // No ad network here: nothing is loaded into the container.
    }
}
