/*
 * Home screen with two animated buttons. Make Call loads and shows an interstitial and, 100 ms
 * after it closes or fails, opens MRTHV1CallConnectActivity. The other button opens
 * MRTHV1VipActivity, and back opens the closing splash. onResume starts looping animations on both
 * buttons and onPause stops them.
 */
package com.cyvafen.retrofit.dtt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import defpackage.AdCallback;
import defpackage.BannerAd;
import defpackage.InterstitialAdHelper;
import defpackage.Navigation;

public class MRTHV1MakeCallActivity extends Activity {
    public Button vip, call;
    public BannerAd ad;
    public InterstitialAdHelper makCalAd;
    /**
     * One handler is shared so that onPause can remove a start that onResume posted but that has
     * not run yet.
     */
    public Handler animationHandler = new Handler();
    /**
     * Both are assigned in the same runnable, so either both are null or both are set.
     */
    public YoYo.YoYoString callAnimation, vipAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_call);
        ad = new BannerAd(this);
        ad.attach((ViewGroup) findViewById(R.id.facebook_ad));
        ad.load();
        // Created here but loaded only when Make Call is tapped, just before it is shown.
        makCalAd = new InterstitialAdHelper(this);

        call = (Button) findViewById(R.id.btn_makecall);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makCalAd.load();
                makCalAd.show(new AdCallback() {
                    @Override
                    public void onClosed() {
                        super.onClosed();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Navigation.openActivity(MRTHV1MakeCallActivity.this, MRTHV1CallConnectActivity.class, false);
                            }
                        }, 100);
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                        // A failed interstitial forwards to onClosed, so the connecting screen
                        // still opens.
                        onClosed();
                    }
                });
            }
        });

        vip = (Button) findViewById(R.id.btn_view);
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openActivity(MRTHV1MakeCallActivity.this, MRTHV1VipActivity.class, true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Home stays below the closing splash, whose finishAffinity then closes the whole task.
        Navigation.openActivity(this, MRTHV1FinishActivity.class, false);
    }

    @Override
    public void onDestroy() {
        if (makCalAd != null) {
            makCalAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the pair that onResume started; the next resume starts a new one.
        animationHandler.removeCallbacksAndMessages(null);
        // Checking one handle is enough, because both animations are always assigned together.
        if (callAnimation != null) {
            callAnimation.stop(true);
            vipAnimation.stop(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // YoYo.INFINITE plays forever, until onPause stops it. 400 ms after the screen returns,
        // each resume starts the pair of animations on the buttons again.
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tada cycles every 1200 ms on the call button, and Pulse cycles every 600 ms on
                // the other button.
                callAnimation = YoYo.with(Techniques.Tada)
                        .duration(1200)
                        .repeat(YoYo.INFINITE)
                        .playOn(call);

                vipAnimation = YoYo.with(Techniques.Pulse)
                        .duration(600)
                        .repeat(YoYo.INFINITE)
                        .playOn(vip);
            }
        }, 400);
    }
}
