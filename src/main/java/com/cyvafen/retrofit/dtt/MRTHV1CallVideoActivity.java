/*
 * Runs a simulated video call. The camera preview is drawn into a TextureView while a randomly
 * chosen mp4 clip plays in the main video view. onCreate measures the screen, then starts the
 * front camera or first asks for the camera permission. It also wires the end-call, speaker and
 * camera-switch buttons and, when a network is connected, starts the clip 200 ms later. The
 * spinner, loading text and thumbnail stay visible until the player first reports a video size.
 * Ending the call, pressing back and the clip finishing all show an interstitial and close the
 * screen, while a playback error closes it at once.
 */
package com.cyvafen.retrofit.dtt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.cyvafen.twoappvcol.VideoViewCustom;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import defpackage.AdCallback;
import defpackage.CameraPreview;
import defpackage.CameraUseCases;
import defpackage.CaptureSettings;
import defpackage.InterstitialAdHelper;
import defpackage.PhotoCapture;
import defpackage.PreviewSettings;
import defpackage.VideoServer;

@SuppressLint({"NewApi", "WrongConstant", "ResourceType"})
public class MRTHV1CallVideoActivity extends Activity implements View.OnClickListener {

    public ImageView hangup;
    public TextureView textureView;
    public VideoViewCustom mVideoView;
    public InterstitialAdHelper afOut;
    // Must match the value checked in onRequestPermissionsResult; any other request code there is
    // ignored.
    public int cameraPermssionRequestCode = 101;
    public final String[] REQUIRED_PERMISSION = new String[]{"android.permission.CAMERA"};
    public ImageView speaker;
    // Read and flipped only by callSpeek, so it alone decides whether the next tap mutes or
    // unmutes.
    public boolean soundOn = true;
    public boolean speakerToggled = true;
    // Set by startCamera: true while the front lens is bound. The switch button reads it to pick
    // the other lens.
    public boolean swChangeCamera;
    public SpinKitView spinner;
    public TextView textLoading;
    public ImageView thumbnail;
    // Measured once in onCreate and never refreshed. Rotation handling swaps these two values
    // instead of measuring the screen again.
    public int screenHeight;
    public int screenWidth;
    public ImageView changeCam;

    // Static bridge so the preview listener inside startCamera can ask this activity to recompute
    // the TextureView transform.
    public static void updateTransformFor(MRTHV1CallVideoActivity activity) {
        activity.updateTransform();
    }

    // Returns true only when every entry in REQUIRED_PERMISSION is granted.
    public final boolean allPermissionsGranted() {
        // Stops at the first permission not granted. With the single camera entry this is the same
        // as checking the camera alone.
        for (String str : REQUIRED_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Returns whether a network is connected. If there is no active or connected network, a
    // dialog is shown. Retry runs this check again, so it shows a new dialog while still offline
    // and starts the clip once online. Exit closes the screen.
    public Boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf = cm.getActiveNetworkInfo();
        if (nf == null || !nf.isConnected()) {
            new AlertDialog.Builder(this)
                    .setTitle("Internet Connection Failed")
                    .setMessage("Please Check Your Internet connection ")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (MRTHV1CallVideoActivity.this.checkInternetConnection()) {
                                startVideoPlayback();
                                mVideoView.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MRTHV1CallVideoActivity.this.finish();
                        }
                    }).show();
        }
        // The dialog does not block, so when offline this returns false straight away while the
        // dialog is still showing.
        return nf != null && nf.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Loaded right before show. Whichever way the interstitial ends, onFailed forwards to
        // onClosed, so back always finishes the screen.
        afOut.load();
        afOut.show(new AdCallback() {
            @Override
            public void onClosed() {
                super.onClosed();
                MRTHV1CallVideoActivity.this.finish();
            }

            @Override
            public void onFailed() {
                super.onFailed();
                onClosed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_cam:
                // true means the front lens is active, so a tap moves to the back lens, and the
                // other way round.
                if (this.swChangeCamera) {
                    startCamera(CameraUseCases.LensFacing.BACK);
                    return;
                } else {
                    startCamera(CameraUseCases.LensFacing.FRONT);
                    return;
                }
            case R.id.btn_end_call:
                // Same close flow as back: the screen finishes whether the interstitial closes or
                // fails.
                afOut.load();
                afOut.show(new AdCallback() {
                    @Override
                    public void onClosed() {
                        super.onClosed();
                        MRTHV1CallVideoActivity.this.finish();
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                        onClosed();
                    }
                });
                return;
            case R.id.btn_speek:
                // speakerToggled only records the button state. callSpeek keeps its own flag,
                // soundOn, which decides mute or unmute.
                if (this.speakerToggled) {
                    this.speakerToggled = false;
                    callSpeek();
                    return;
                }
                this.speakerToggled = true;
                callSpeek();
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // screenWidth and screenHeight are measured once in onCreate. In landscape
        // they are passed swapped so the video fills the rotated screen.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both window flags are swapped for landscape so that the view can take the full
            // screen.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.mVideoView.setSize(this.screenHeight, this.screenWidth);
            this.mVideoView.getHolder().setFixedSize(this.screenHeight, this.screenWidth);
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.mVideoView.setSize(this.screenWidth, this.screenHeight);
        this.mVideoView.getHolder().setFixedSize(this.screenWidth, this.screenHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why the window flags
        // are set at the top of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_video);
        // Height and width are read here before startCamera, which uses them for the preview
        // aspect ratio and resolution.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;

        textureView = (TextureView) findViewById(R.id.texture_view);

        if (allPermissionsGranted()) {
            // With the permission already held, the front camera starts at once. Otherwise
            // onRequestPermissionsResult starts it after the user answers.
            startCamera(CameraUseCases.LensFacing.FRONT);

        } else {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSION, cameraPermssionRequestCode);
        }

        // Not loaded here; every caller calls load just before show.
        afOut = new InterstitialAdHelper(this);

        spinner = findViewById(R.id.spin_kit);
        textLoading = findViewById(R.id.text_loading);
        mVideoView = (VideoViewCustom) findViewById(R.id.video_stream);

        hangup = (ImageView) findViewById(R.id.btn_end_call);
        hangup.setOnClickListener(this);
        speaker = (ImageView) findViewById(R.id.btn_speek);
        speaker.setOnClickListener(this);
        changeCam = (ImageView) findViewById(R.id.btn_change_cam);
        changeCam.setOnClickListener(this);
        thumbnail = (ImageView) findViewById(R.id.video_thumbnail);

        // Starts at portrait size. onConfigurationChanged swaps the values when the device turns
        // to landscape.
        mVideoView.setSize(this.screenWidth, this.screenHeight);

        // Checked once, and the result is captured as final for the delayed runnable. When
        // offline, only the dialog's Retry can start playback.
        final boolean online = checkInternetConnection();
        spinner.setVisibility(View.VISIBLE);
        textLoading.setVisibility(View.VISIBLE);

        // Playback starts 200 ms after onCreate when online. The spinner and loading text stay
        // visible until the first video size is reported.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    return;
                }
                startVideoPlayback();
                mVideoView.setVisibility(View.VISIBLE);
                if (mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mVideoView != null) {
            this.mVideoView.canPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request is handled. A refusal shows a toast and closes the screen,
        // because the call view needs the camera.
        if (requestCode == this.cameraPermssionRequestCode) {
            if (allPermissionsGranted()) {
                startCamera(CameraUseCases.LensFacing.FRONT);
            } else {
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT).show();
                finish();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void startVideoPlayback() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Math.random() is in [0, 1), so the index runs from 0 to 652. For example, 0.5 gives 326,
        // and the URL ends in /vid/326.mp4.
        int clipIndex = (int) (Math.random() * 653.0d);
        // VideoServer.prefix and VideoServer.domain are joined with no separator added, so the
        // scheme and host must already form a valid base.
        Uri mUri = Uri.parse(VideoServer.prefix + VideoServer.domain + "/vid/" + clipIndex + ".mp4");
        mVideoView.setVideoURI(mUri);
        mVideoView.requestFocus();
        mVideoView.start();

        // The listeners are set after setVideoURI and start, but before the clip can finish
        // preparing.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Runs on each size report, but only the first one matters: it ends the
                        // loading state, and later reports hide views that are already hidden.
                        spinner.setVisibility(View.GONE);
                        textLoading.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.GONE);
                        mp.start();
                    }
                });
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVideoView.canPause();
                afOut.load();
                // Reaching the end of the clip ends the call through the same interstitial flow as
                // the end-call button.
                afOut.show(new AdCallback() {
                    @Override
                    public void onClosed() {
                        super.onClosed();
                        MRTHV1CallVideoActivity.this.finish();
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                        onClosed();
                    }
                });

            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                MRTHV1CallVideoActivity.this.finish();
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener and no interstitial is shown.
                return true;
            }
        });

    }

    // Records which lens is active, then calls CameraUseCases.unbindAll before binding a new
    // preview and capture for that lens, so a switch replaces the old pair.
    public final void startCamera(CameraUseCases.LensFacing facing) {
        if (facing == CameraUseCases.LensFacing.FRONT) {
            swChangeCamera = true;
        } else {
            swChangeCamera = false;
        }

        CameraUseCases.unbindAll();
        // Aspect and resolution come from the screen size in pixels. For example, a 1080 by 2340
        // display asks for a 1080:2340 ratio.
        PreviewSettings previewConfig = new PreviewSettings.Builder()
                .setAspectRatio(new Rational(screenWidth, screenHeight))
                .setResolution(new Size(screenWidth, screenHeight))
                .setLensFacing(facing)
                .build();

        CameraPreview preview = new CameraPreview(previewConfig);

        preview.setOutputListener(new CameraPreview.OutputListener() {
            @Override
            public void onOutputUpdated(final CameraPreview.Output output) {
                // To update the SurfaceTexture, we have to remove it and re-add it
                ViewGroup parent = (ViewGroup) textureView.getParent();
                parent.removeView(textureView);
                parent.addView(textureView, 0);
                textureView.setSurfaceTexture(output.getSurfaceTexture());
                // The rotation is applied again each time a new surface texture arrives, because
                // the view was just re-added.
                updateTransformFor(MRTHV1CallVideoActivity.this);
            }
        });

        CaptureSettings imageCaptureConfig = new CaptureSettings.Builder()
                .setCaptureMode(PhotoCapture.CaptureMode.MIN_LATENCY)
                .setLensFacing(facing)
                .setRotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();

        // The activity is passed as the lifecycle owner, together with the preview and a capture
        // use case in minimum-latency mode.
        CameraUseCases.bindToLifecycle(this, preview, new PhotoCapture(imageCaptureConfig));

    }

    // Maps the display rotation ROTATION_0, _90, _180 and _270 to 0, 90, 180 and 270 degrees
    // around the view centre. Any other value returns without changing the transform.
    public final void updateTransform() {
        Matrix mx = new Matrix();
        float width = textureView.getMeasuredWidth();
        float height = textureView.getMeasuredHeight();
        float cX = width / 2.0f;
        float cY = height / 2.0f;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        int degrees;

        // angle defaults to 180 and is changed only for ROTATION_270, so ROTATION_180 falls
        // through with 180 left as it was.
        int angle = 180;
        if (rotation != Surface.ROTATION_0) {
            if (rotation != Surface.ROTATION_90) {
                if (rotation != Surface.ROTATION_180) {
                    if (rotation != Surface.ROTATION_270) {
                        return;
                    }
                    angle = 270;
                }
                degrees = angle;
            } else {
                degrees = 90;
            }
        } else {
            degrees = 0;
        }

        // Pivots on the measured centre. For example, a 1080 by 1920 view rotates around (540,
        // 960). A view not yet measured pivots at (0, 0).
        mx.postRotate(degrees, cX, cY);
        textureView.setTransform(mx);
    }

    public final void callSpeek() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // If the audio service is unavailable, the tap changes neither soundOn nor the icon.
        if (audio != null) {
            // soundOn is true while audible. Muting sets the music stream to 0 and dims the icon
            // to 30% alpha. Unmuting sets 100 and full alpha, and the speakerphone follows the
            // same flag.
            if (this.soundOn) {
                this.soundOn = false;
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                this.speaker.setAlpha(0.3f);
            } else {
                this.soundOn = true;
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
                this.speaker.setAlpha(1.0f);
            }
            // The speakerphone is turned on when sound is on and off when muted.
            audio.setSpeakerphoneOn(this.soundOn);
        }
    }


}
