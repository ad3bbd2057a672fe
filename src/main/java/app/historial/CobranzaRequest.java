/*
 * Volley string request that sends a caller-supplied text as its UTF-8 JSON body and hands the
 * reply, as a string, to the given listeners.
 */
package app.historial;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class CobranzaRequest extends StringRequest {

    public final String body;

    public CobranzaRequest(ReferenceAdapter referenceAdapter, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // Encoded on each call from the stored text; a null body gives a request with no
            // payload.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }
}
