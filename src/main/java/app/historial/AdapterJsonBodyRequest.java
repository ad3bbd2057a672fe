/*
 * Volley string request that sends a JSON text given by the caller as its body, encoded as UTF-8,
 * and labels it with a JSON content type; the response still reaches the listener as a plain
 * String.
 */
package app.historial;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class AdapterJsonBodyRequest extends StringRequest {
    public final String body;

    public AdapterJsonBodyRequest(ReferenceAdapter adapter, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no payload, and the catch path also returns null after logging.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {return "application/json; charset=utf-8";}
}
