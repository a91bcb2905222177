/*
 * Drives the connecting screen under Robolectric against a separate backend process. Each test
 * starts that process with the rooms it should offer, opens home, taps call, and builds the
 * connecting screen from the very intent home started. afterCountdown then moves the fake clock
 * past the 7 s countdown and polls in real time for the screen's reaction. The After hook kills
 * the process so that tests never share one.
 */
package com.cyvafen.retrofit.dtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hk.hkrtc.ConnectActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The connecting screen against the backend stand-in (stubs/backend), opened as home opens it. */
@RunWith(RobolectricTestRunner.class)
public class CallConnectTest {

    /**
     * Stays null in tests that run with no backend, and stopBackend then skips it.
     */
    private Process backend;

    @Before
    public void frameByFrame() {
        // With frames paused, animations advance only when the test idles the main looper.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs the backend's source file directly with this JVM's own java launcher and passes the
     * backend.key system property through; each room name becomes a command-line argument.
     */
    private void startBackend(String... rooms) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dbackend.key=" + System.getProperty("backend.key"), "stubs/backend/Backend.java"));
        command.addAll(Arrays.asList(rooms));
        // stderr is merged into stdout, so a startup failure appears as the first line in the
        // assertion message.
        backend = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Blocks until the backend prints its first line; the backend counts as started only if
        // that line begins with "backend listening".
        String line = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
        assertTrue("backend did not start: " + line, line != null && line.startsWith("backend listening"));
    }

    @After
    public void stopBackend() throws Exception {
        if (backend != null) {
            backend.destroy();
            // Waiting for exit ensures the process is gone before the next test starts another
            // one.
            backend.waitFor();
        }
    }

    private MRTHV1CallConnectActivity openFromHome() {
        MRTHV1MakeCallActivity home = Robolectric.buildActivity(MRTHV1MakeCallActivity.class).setup().get();
        home.call.performClick();
        // The start is not immediate; 100 ms of fake time lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MRTHV1CallConnectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MRTHV1CallConnectActivity.class, intent).setup().get();
    }

    // Counts the 7 s down, then idles the main looper until the reply has been handled.
    private static Intent afterCountdown(MRTHV1CallConnectActivity connect) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The reply comes over a real connection on another thread, so fake time alone is not
        // enough. Up to 200 rounds of a 50 ms sleep plus 50 ms of looper time allow about 10 s of
        // wall time. A started screen returns its intent; a toast with no screen returns null.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(connect).getNextStartedActivity();
            if (next != null || ShadowToast.getTextOfLatestToast() != null) {
                return next;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no reply from the backend");
    }

    @Test
    public void roomFromBackendOpensLiveRoom() throws Exception {
        startBackend("room-42");
        MRTHV1CallConnectActivity connect = openFromHome();
        Intent next = afterCountdown(connect);
        assertEquals(ConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("room-42", next.getStringExtra("roomid"));
        assertTrue(connect.isFinishing());
    }

    @Test
    public void replyWithoutRoomOpensVideoCall() throws Exception {
        // No room arguments are passed, so the reply carries no room.
        startBackend();
        Intent next = afterCountdown(openFromHome());
        assertEquals(MRTHV1CallVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backendDownShowsError() throws Exception {
        // No backend is started, so the screen's request fails.
        MRTHV1CallConnectActivity connect = openFromHome();
        assertNull(afterCountdown(connect));
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backBeforeCountdownEndsSendsNothing() {
        MRTHV1CallConnectActivity connect = openFromHome();
        // Back is pressed at 3 s; the further 5 s carry the clock past the 7 s mark, when the
        // request would otherwise have gone out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        connect.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(connect.queue);
    }
}
