/*
 * Holds immutable photo-capture settings made by its Builder, which starts from MIN_LATENCY, the
 * back lens and rotation 0. build copies the builder's current values, so one builder can make
 * several settings objects. CameraUseCases reads the rotation when binding.
 */
package defpackage;

/** What a photo capture is set up with: mode, lens and display rotation (Surface.ROTATION_*). */
public final class CaptureSettings {

    final PhotoCapture.CaptureMode captureMode;
    final CameraUseCases.LensFacing lensFacing;
    /**
     * Multiplied by 90 in CameraUseCases, so values 0 to 3 map to 0 to 270 degrees.
     */
    final int rotation;

    CaptureSettings(Builder builder) {
        this.captureMode = builder.captureMode;
        this.lensFacing = builder.lensFacing;
        this.rotation = builder.rotation;
    }

    public static final class Builder {
        private PhotoCapture.CaptureMode captureMode = PhotoCapture.CaptureMode.MIN_LATENCY;
        private CameraUseCases.LensFacing lensFacing = CameraUseCases.LensFacing.BACK;
        private int rotation;

        public Builder setCaptureMode(PhotoCapture.CaptureMode captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setLensFacing(CameraUseCases.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CaptureSettings build() {
            return new CaptureSettings(this);
        }
    }
}
