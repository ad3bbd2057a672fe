/*
 * Volley StringRequest that sends a fixed text as the request body, encoded as UTF-8, and passes
 * the reply and any failure to the given listeners.
 */
package app.historial;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class BodyRequest extends StringRequest {

    public final String body;

    public BodyRequest(ReferenceAdapter activity, int post, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
        super(post, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no body. UTF-8 is always available in Java, so the catch branch is
            // not expected to run.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }

    }
}
