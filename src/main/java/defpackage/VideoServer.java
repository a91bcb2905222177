/*
 * Holds the parts of the clip address as public, non-final statics, so any change applies to every
 * later read.
 */
package defpackage;

/** Where the recorded clips are served: prefix + domain + "/vid/N.mp4". */
public final class VideoServer {
    public static String prefix = "https://";
    public static String domain = "video.example";

    private VideoServer() {
    }
}
