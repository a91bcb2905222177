package defpackage;

import com.android.volley.DefaultRetryPolicy;

/** A request's timeout, retry count and backoff multiplier. */
public class RetrySettings extends DefaultRetryPolicy {
    public RetrySettings(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
