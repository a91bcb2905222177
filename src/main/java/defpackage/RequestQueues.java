package defpackage;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/** Makes a started request queue. */
public final class RequestQueues {

    private RequestQueues() {
    }

    public static HttpQueue newQueue(Context context) {
        return new HttpQueue(Volley.newRequestQueue(context));
    }
}
