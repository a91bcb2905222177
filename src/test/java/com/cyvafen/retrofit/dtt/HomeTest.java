/*
 * Checks home's buttons, their animations and the screens home opens, using Robolectric activity
 * controllers with paused frames so that time moves only when the test idles the main looper. Each
 * follow-on screen is built from the intent the previous screen actually started. started also
 * asserts which class that intent names.
 */
package com.cyvafen.retrofit.dtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Home, the VIP screen and the closing splash, each started as the screen before it starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Takes the oldest start not yet read, so calls must follow the order in which the screens
        // were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void callOpensConnectingScreenAndHomeStays() {
        MRTHV1MakeCallActivity home = Robolectric.buildActivity(MRTHV1MakeCallActivity.class).setup().get();
        home.call.performClick();
        // The start happens only after a short delay, so 100 ms of fake time must pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        started(home, MRTHV1CallConnectActivity.class);
        // Unlike the other buttons, call keeps home alive under the connecting screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void buttonsAnimateAfterResume() {
        MRTHV1MakeCallActivity home = Robolectric.buildActivity(MRTHV1MakeCallActivity.class).setup().get();
        // 50 frames of 16 ms, about 800 ms in all, let the scale animations move both buttons off
        // 1.0.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertNotEquals(1.0f, home.call.getScaleX(), 0.001f);
        assertNotEquals(1.0f, home.vip.getScaleX(), 0.001f);
    }

    @Test
    public void leavingAndReturningKeepsOnePairOfAnimations() {
        ActivityController<MRTHV1MakeCallActivity> home = Robolectric.buildActivity(MRTHV1MakeCallActivity.class).setup();
        // Three full leave-and-return cycles; if resume added animations that pause did not stop,
        // the count would grow past two.
        for (int visit = 0; visit < 3; visit++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            home.pause().stop().restart().start().resume();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Exactly two animations, call's and vip's, are running after the last resume, and pause
        // stops both.
        assertEquals(2, AnimationHandler.getAnimationCount());
        home.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, AnimationHandler.getAnimationCount());
    }

    @Test
    public void vipOpensVipScreenWhoseBackReturnsHome() {
        MRTHV1MakeCallActivity home = Robolectric.buildActivity(MRTHV1MakeCallActivity.class).setup().get();
        home.vip.performClick();
        // Home finishes as soon as VIP opens, so the VIP screen's Back must start home anew.
        assertTrue(home.isFinishing());
        MRTHV1VipActivity vip = Robolectric.buildActivity(MRTHV1VipActivity.class, started(home, MRTHV1VipActivity.class)).setup().get();
        vip.onBackPressed();
        started(vip, MRTHV1MakeCallActivity.class);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void backOpensClosingSplashWhichClosesTheTaskAfter2s() {
        MRTHV1MakeCallActivity home = Robolectric.buildActivity(MRTHV1MakeCallActivity.class).setup().get();
        home.onBackPressed();
        // Back does not finish home directly; the splash is started on top of it.
        assertFalse(home.isFinishing());
        MRTHV1FinishActivity splash = Robolectric.buildActivity(MRTHV1FinishActivity.class, started(home, MRTHV1FinishActivity.class)).setup().get();
        // At 1900 ms the splash is still up; the extra 100 ms reaches the 2 s mark, where it
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
    }
}
