package defpackage;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/** Fetches a reply body as text, decoded with the charset that its headers name. */
public class TextRequest extends HttpRequest<String> {

    private final HttpResponse.SuccessListener<String> successListener;

    public TextRequest(int method, String url, HttpResponse.SuccessListener<String> successListener,
                       HttpResponse.FailureListener failureListener) {
        super(method, url, failureListener);
        this.successListener = successListener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        successListener.onSuccess(response);
    }
}
