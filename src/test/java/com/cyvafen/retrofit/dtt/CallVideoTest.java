/*
 * Exercises the video-call screen with Robolectric's camera, video view, media player, audio and
 * connectivity shadows. Before each test, two cameras are registered, back as id 0 and front as id
 * 1, so lens switching can be checked by the id that was opened. playing grants the camera first,
 * so no prompt appears, and idles briefly so the screen is playing its clip. Other tests build the
 * screen without the grant to reach the permission path.
 */
package com.cyvafen.retrofit.dtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import defpackage.VideoServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video-call screen, with Robolectric's camera, video view and audio in place of devices. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CallVideoTest {

    @Before
    public void cameras() {
        // Paused frames keep animations still unless the clock is idled.
        ShadowChoreographer.setPaused(true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private static MRTHV1CallVideoActivity playing() {
        // Granted before setup, so the screen goes straight to its camera and clip instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MRTHV1CallVideoActivity call = Robolectric.buildActivity(MRTHV1CallVideoActivity.class).setup().get();
        // 200 ms of fake time lets the work posted during setup run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return call;
    }

    @Test
    public void cameraDeniedClosesTheScreen() {
        MRTHV1CallVideoActivity call = Robolectric.buildActivity(MRTHV1CallVideoActivity.class).setup().get();
        // Without a grant, the screen asks during setup; request code 101 is the code fed back to
        // onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(call).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // -1 is PackageManager.PERMISSION_DENIED.
        call.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{-1});
        assertTrue(call.isFinishing());
    }

    @Test
    public void grantedCameraPreviewsFrontAndSwitchFlipsLens() {
        MRTHV1CallVideoActivity call = Robolectric.buildActivity(MRTHV1CallVideoActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // The grant comes after setup, so the camera opens only in response to this result; 0 is
        // PERMISSION_GRANTED.
        call.onRequestPermissionsResult(101, call.REQUIRED_PERMISSION, new int[]{0});
        // Id 1 is the front camera registered in cameras, so the call starts on the front lens;
        // each tap on the switch reopens the other camera.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(call.textureView.getSurfaceTexture());
        call.changeCam.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        call.changeCam.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void clipComesFromVideoServerAndItsSizeHidesLoading() throws Exception {
        MRTHV1CallVideoActivity call = playing();
        ShadowVideoView video = shadowOf(call.mVideoView);
        // The clip URI must be prefix + domain + "/vid/" + a number + ".mp4", with the number at
        // most 652; the prefix part is quoted so its dots and slashes match literally.
        Matcher clip = Pattern.compile(Pattern.quote(VideoServer.prefix + VideoServer.domain + "/vid/") + "(\\d+)\\.mp4")
                .matcher(video.getVideoURIString());
        assertTrue(video.getVideoURIString(), clip.matches());
        assertTrue(Integer.parseInt(clip.group(1)) <= 652);
        // The loading views stay visible until the video reports a size.
        assertEquals(View.VISIBLE, call.spinner.getVisibility());

        // Registers media info for the "clip" source, with a 1000 ms duration and no preparation
        // delay, so prepare succeeds on a shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("clip");
        player.prepare();
        // Feeds the player to the activity's own prepared listener, which is expected to install a
        // size listener on it.
        video.getOnPreparedListener().onPrepared(player);
        // The listener is read from MediaPlayer's private field because there is no getter, then
        // fired with 640 by 480.
        MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        size.onVideoSizeChanged(player, 640, 480);
        assertEquals(View.GONE, call.spinner.getVisibility());
        assertEquals(View.GONE, call.textLoading.getVisibility());
        assertEquals(View.GONE, call.thumbnail.getVisibility());
    }

    @Test
    public void hangUpClipEndAndClipErrorEachCloseTheScreen() {
        // Each close path gets its own activity, because a screen that is finishing cannot be
        // reused.
        MRTHV1CallVideoActivity hungUp = playing();
        hungUp.hangup.performClick();
        assertTrue(hungUp.isFinishing());

        MRTHV1CallVideoActivity ended = playing();
        shadowOf(ended.mVideoView).getOnCompletionListener().onCompletion(null);
        assertTrue(ended.isFinishing());

        MRTHV1CallVideoActivity failed = playing();
        // onError must return true, meaning the screen handled the error itself.
        assertTrue(shadowOf(failed.mVideoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void speakerMutesAndUnmutes() {
        MRTHV1CallVideoActivity call = playing();
        AudioManager audio = call.getSystemService(AudioManager.class);
        // The first tap mutes the music stream and dims the button to 0.3; the second restores
        // full volume and alpha 1 and leaves the speakerphone on.
        call.speaker.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0.3f, call.speaker.getAlpha(), 0.001f);
        call.speaker.performClick();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1.0f, call.speaker.getAlpha(), 0.001f);
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void offlineDialogRetriesAndExitCloses() {
        // With no active network, the screen shows its offline dialog as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MRTHV1CallVideoActivity call = playing();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        // Retrying while still offline must show a fresh dialog; reopening the same dialog would
        // fail assertNotSame.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offline, again);
        // Exit on the second dialog closes the screen.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(call.isFinishing());
    }

    @Test
    public void rotationSwapsTheVideoSize() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        ActivityController<MRTHV1CallVideoActivity> controller = Robolectric.buildActivity(MRTHV1CallVideoActivity.class).setup();
        MRTHV1CallVideoActivity call = controller.get();
        Configuration landscape = new Configuration(call.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The instance is unchanged after the change, so the screen handles rotation itself
        // instead of being recreated.
        assertEquals(call, controller.get());
        // measure(0, 0) passes unspecified specs, so the result comes from the size the screen
        // set, with width and height swapped: for example, 1080 by 1920 becomes 1920 by 1080.
        call.mVideoView.measure(0, 0);
        assertEquals(call.screenHeight, call.mVideoView.getMeasuredWidth());
        assertEquals(call.screenWidth, call.mVideoView.getMeasuredHeight());
    }
}
