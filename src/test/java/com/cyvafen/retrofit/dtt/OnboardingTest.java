/*
 * Walks the onboarding steps in order: the check step asks for network permissions and opens the
 * camera step, which opens the microphone step, which opens home. Each next step is built from the
 * intent its predecessor started, and open asserts that the intent names the expected class.
 * Permissions are granted through the shadow application before the matching result is fed in, so
 * that the screens' own permission checks agree with the result.
 */
package com.cyvafen.retrofit.dtt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The check, camera and microphone steps, each started as the step before it starts it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Must match the check step's request exactly, in this order.
     */
    private static final String[] NETWORK = {"android.permission.CHANGE_NETWORK_STATE", "android.permission.BLUETOOTH",
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.CAPTURE_VIDEO_OUTPUT"};

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void checkStepAsksForNetworkPermissionsAndNextOpensCameraStepAfter100ms() {
        MRTHV1CheckActivity check = Robolectric.buildActivity(MRTHV1CheckActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        // Request code 1, unlike the camera and microphone steps, which use 100.
        assertEquals(1, request.requestCode);
        assertArrayEquals(NETWORK, request.requestedPermissions);

        // Clears starts made during setup, so the next read sees only what the click starts.
        shadowOf(check).clearNextStartedActivities();
        check.next.performClick();
        // Nothing starts on the click itself; the camera step opens after 100 ms of fake time, and
        // the check step finishes.
        assertNull(shadowOf(check).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        open(MRTHV1CameraActivity.class, shadowOf(check).getNextStartedActivity());
        assertTrue(check.isFinishing());
    }

    @Test
    public void checkStepAsksNothingWhenAllAreGranted() {
        // With all five permissions held before setup, the step makes no request at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NETWORK);
        MRTHV1CheckActivity check = Robolectric.buildActivity(MRTHV1CheckActivity.class).setup().get();
        assertNull(shadowOf(check).getLastRequestedPermission());
    }

    @Test
    public void cameraThenMicrophoneGrantedLeadHome() {
        MRTHV1CameraActivity camera = Robolectric.buildActivity(MRTHV1CameraActivity.class).setup().get();
        // Continue stays off until the camera is granted.
        assertFalse(camera.continueBtn.isEnabled());
        camera.camera.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.CAMERA"}, request.requestedPermissions);
        // The grant is made before feeding 0 (PERMISSION_GRANTED), so any recheck of the
        // permission agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        camera.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0});
        assertTrue(camera.continueBtn.isEnabled());
        // Index 0 of the compound drawables is the left icon, which is set once the permission is
        // granted.
        assertNotNull(camera.camera.getCompoundDrawables()[0]);

        camera.continueBtn.performClick();
        assertTrue(camera.isFinishing());
        MRTHV1MicroPhoneActivity microphone = open(MRTHV1MicroPhoneActivity.class, shadowOf(camera).getNextStartedActivity());
        assertFalse(microphone.continueBtn.isEnabled());
        microphone.microphone.performClick();
        request = shadowOf(microphone).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO"}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // The request code is taken from the recorded request, so the test follows whatever code
        // the microphone step used.
        microphone.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertTrue(microphone.continueBtn.isEnabled());

        microphone.continueBtn.performClick();
        assertTrue(microphone.isFinishing());
        open(MRTHV1MakeCallActivity.class, shadowOf(microphone).getNextStartedActivity());
    }

    @Test
    public void cameraDeniedOrInterruptedShowsToastAndKeepsContinueOff() {
        MRTHV1CameraActivity camera = Robolectric.buildActivity(MRTHV1CameraActivity.class).setup().get();
        String[] permissions = {"android.permission.CAMERA"};
        // -1 is a denial; the empty array that follows stands for an interrupted request, and both
        // must toast the same text.
        camera.onRequestPermissionsResult(100, permissions, new int[]{-1});
        assertEquals("camera permission denied", ShadowToast.getTextOfLatestToast());
        // Reset so that the second check cannot pass on the first toast.
        ShadowToast.reset();
        camera.onRequestPermissionsResult(100, permissions, new int[0]);
        assertEquals("camera permission denied", ShadowToast.getTextOfLatestToast());
        // Neither outcome enables Continue.
        assertFalse(camera.continueBtn.isEnabled());
    }

    @Test
    public void stepsAlreadyGrantedEnableContinueAtOnce() {
        // With both permissions held before setup, each step enables Continue in onCreate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        assertTrue(Robolectric.buildActivity(MRTHV1CameraActivity.class).setup().get().continueBtn.isEnabled());
        assertTrue(Robolectric.buildActivity(MRTHV1MicroPhoneActivity.class).setup().get().continueBtn.isEnabled());
    }
}
