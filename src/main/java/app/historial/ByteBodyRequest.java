/*
 * Volley string request that sends a caller-supplied text body as UTF-8 bytes and hands the raw
 * response text to the given listener.
 */
package app.historial;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class ByteBodyRequest extends StringRequest {
    public final String body;

    public ByteBodyRequest(ReferenceAdapter host, int method, String url,
                    Response.Listener<String> responseListener, Response.ErrorListener errorListener, String body) {
        super(method, url, responseListener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body returns null rather than an empty array, and an encoding failure is
            // logged and also returns null. getBodyContentType is not overridden here, unlike
            // JsonBodyRequest, so Volley's default content type goes with this body.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }
}
