package defpackage;

import com.android.volley.VolleyError;

/** What a backend request hands back: the parsed reply, or the error. */
public final class HttpResponse {

    private HttpResponse() {
    }

    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    public interface FailureListener {
        void onFailure(VolleyError error);
    }
}
