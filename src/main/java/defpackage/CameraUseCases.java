/*
 * Opens a platform camera for the lens named in the preview's settings and applies the capture's
 * rotation. It then starts the preview into a new SurfaceTexture and publishes that texture
 * through the preview. A lifecycle callback registered on the owner's application releases the
 * camera when that owner is destroyed, and unbindAll releases it at any time. Both paths work
 * through the static bound field.
 */
package defpackage;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import java.io.IOException;

/**
 * Binds a preview and a photo capture to one platform camera for as long as an activity lives.
 * One camera is bound at a time.
 */
@SuppressWarnings("deprecation")
public final class CameraUseCases {

    public enum LensFacing {
        FRONT, BACK
    }

    /**
     * The camera last opened by bindToLifecycle, or null after unbindAll; it is the only camera
     * this class ever releases.
     */
    private static Camera bound;

    private CameraUseCases() {
    }

    public static void bindToLifecycle(final Activity owner, CameraPreview preview, PhotoCapture capture) {
        final Camera camera = Camera.open(cameraId(preview.settings.lensFacing));
        bound = camera;
        Camera.Parameters parameters = camera.getParameters();
        // Display rotation constants count quarter turns, so Surface.ROTATION_90, which is 1, sets
        // a JPEG rotation of 90 degrees.
        parameters.setRotation(capture.settings.rotation * 90);
        camera.setParameters(parameters);

        SurfaceTexture texture = new SurfaceTexture(false);
        // Without a resolution, the texture keeps its default buffer size.
        if (preview.settings.resolution != null) {
            texture.setDefaultBufferSize(preview.settings.resolution.getWidth(), preview.settings.resolution.getHeight());
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The preview starts before publish, so the listener receives a texture that is already
        // being fed.
        camera.startPreview();
        preview.publish(texture);

        owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // The callback sees every activity of the application, so only the owner's
                // destruction is acted on.
                if (activity != owner) {
                    return;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                // If a later bind has replaced bound, that newer camera stays open; only the
                // camera opened by this call is released.
                if (bound == camera) {
                    unbindAll();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void unbindAll() {
        if (bound != null) {
            bound.stopPreview();
            bound.release();
            bound = null;
        }
    }

    // The first camera that faces the wanted way; camera 0 when none does.
    private static int cameraId(LensFacing facing) {
        int wanted = facing == LensFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Example: with camera 0 facing back and camera 1 facing front, FRONT returns 1 and BACK
        // returns 0.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return id;
            }
        }
        return 0;
    }
}
