/*
 * Shows the VIP screen with a banner ad, and turns Back into a move to the home screen.
 */
package com.cyvafen.retrofit.dtt;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import defpackage.BannerAd;
import defpackage.Navigation;

/**
 * VIP screen, opened from home (which finishes as it opens), so Back opens home again.
 */
public class MRTHV1VipActivity extends Activity {

    public BannerAd ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ad = new BannerAd(this);
        ad.attach((ViewGroup) findViewById(R.id.facebook_ad));
        ad.load();
    }

    @Override
    public void onBackPressed() {
        // super is not called: Back starts home and finishes this screen through Navigation
        // instead of the default finish.
        Navigation.openActivity(this, MRTHV1MakeCallActivity.class, true);
    }
}
