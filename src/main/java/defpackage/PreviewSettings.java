/*
 * Holds immutable preview settings made by its Builder, where the aspect ratio and resolution
 * start as null and the lens starts as back. CameraUseCases opens a camera facing the chosen lens
 * and, when a resolution is set, sizes the preview texture to it.
 */
package defpackage;

import android.util.Rational;
import android.util.Size;

/** What a camera preview is set up with: aspect ratio, resolution and lens. */
public final class PreviewSettings {

    final Rational aspectRatio;
    /**
     * May be null, in which case the texture's buffer size is left unset.
     */
    final Size resolution;
    final CameraUseCases.LensFacing lensFacing;

    PreviewSettings(Builder builder) {
        this.aspectRatio = builder.aspectRatio;
        this.resolution = builder.resolution;
        this.lensFacing = builder.lensFacing;
    }

    public static final class Builder {
        private Rational aspectRatio;
        private Size resolution;
        private CameraUseCases.LensFacing lensFacing = CameraUseCases.LensFacing.BACK;

        public Builder setAspectRatio(Rational aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setLensFacing(CameraUseCases.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public PreviewSettings build() {
            return new PreviewSettings(this);
        }
    }
}
