/*
 * Carries the camera preview's texture to a listener. It is built from PreviewSettings, which
 * CameraUseCases reads to choose the lens and the buffer size. After starting the preview,
 * CameraUseCases calls publish, which wraps the texture in an Output and hands it to the listener.
 */
package defpackage;

import android.graphics.SurfaceTexture;

/** The preview use case: hands the camera's preview texture to its listener once bound. */
public final class CameraPreview {

    public interface OutputListener {
        void onOutputUpdated(Output output);
    }

    public static final class Output {
        private final SurfaceTexture surfaceTexture;

        Output(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }
    }

    final PreviewSettings settings;
    private OutputListener outputListener;

    public CameraPreview(PreviewSettings settings) {
        this.settings = settings;
    }

    public void setOutputListener(OutputListener outputListener) {
        this.outputListener = outputListener;
    }

    /**
     * The listener must be set before binding: with none set, the texture is dropped and is not
     * delivered later.
     */
    void publish(SurfaceTexture surfaceTexture) {
        if (outputListener != null) {
            outputListener.onOutputUpdated(new Output(surfaceTexture));
        }
    }
}
