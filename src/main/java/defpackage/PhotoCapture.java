/*
 * Wraps a CaptureSettings; CameraUseCases reads its rotation when binding it beside a preview.
 */
package defpackage;

/** The photo use case bound beside the preview; its settings go to the camera when bound. */
public final class PhotoCapture {

    public enum CaptureMode {
        MIN_LATENCY
    }

    final CaptureSettings settings;

    public PhotoCapture(CaptureSettings settings) {
        this.settings = settings;
    }
}
