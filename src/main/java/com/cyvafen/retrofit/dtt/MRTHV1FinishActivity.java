package com.cyvafen.retrofit.dtt;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import defpackage.BaseActivity;

/**
 * Closing splash. It animates the text and then finishes the whole task stack.
 */
public class MRTHV1FinishActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558436);
        findViewById(R.id.text_sltc).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Two seconds after start, finishAffinity closes this screen and every activity
                // below it in the task.
                finishAffinity();
            }
        }, 2000);
    }
}
