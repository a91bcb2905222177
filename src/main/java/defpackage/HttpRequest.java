package defpackage;

import com.android.volley.Request;

/** A backend request; failures go to the FailureListener. */
public abstract class HttpRequest<T> extends Request<T> {

    public HttpRequest(int method, String url, HttpResponse.FailureListener failureListener) {
        super(method, url, failureListener::onFailure);
    }

    public void setRetrySettings(RetrySettings settings) {
        setRetryPolicy(settings);
    }
}
