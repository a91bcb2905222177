/*
 * Closing splash: fades in the text and, after 2000 ms, calls finishAffinity, which finishes this
 * activity and the activities below it in the same task.
 */
package com.cyvafen.retrofit.dtt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;

public class MRTHV1FinishActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        findViewById(R.id.text_sltc).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                finishAffinity();
            }
        }, 2000);
    }
}
