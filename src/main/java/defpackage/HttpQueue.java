package defpackage;

import com.android.volley.RequestQueue;

/** Sends requests on a running Volley queue; replies come back on the main thread. */
public class HttpQueue {

    private final RequestQueue queue;

    HttpQueue(RequestQueue queue) {
        this.queue = queue;
    }

    public void add(HttpRequest<?> request) {
        queue.add(request);
    }

    // Requests cancelled here deliver no reply.
    public void cancelAll() {
        queue.cancelAll(request -> true);
    }

    public void stop() {
        queue.stop();
    }
}
