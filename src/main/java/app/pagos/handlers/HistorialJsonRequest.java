/*
 * Volley string request for the history screen that sends a JSON string supplied at construction
 * and passes the raw reply to the listener. The payload is encoded as UTF-8 in getBody, and
 * getBodyContentType advertises JSON with the same charset so the server decodes it correctly.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.HistorialActivity;

import java.io.UnsupportedEncodingException;

public class HistorialJsonRequest extends StringRequest {
    /**
     * Request JSON fixed for the life of the request; null sends nothing.
     */
    public final String body;

    public HistorialJsonRequest(HistorialActivity outerInstance, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String post) {
        super(method, url, listener, errorListener);
        this.body = post;
    }

    @Override
    public byte[] getBody() {
        try {
            // Returning null for a missing body makes the request go out with no content.
            if (this.body == null) {
                return null;
            }
            return this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is logged along with the body text, and the request continues
            // without a payload.
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    /**
     * This charset matches the encoding used in getBody().
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
