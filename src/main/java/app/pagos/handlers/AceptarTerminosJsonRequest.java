/*
 * Volley string request that sends a caller-supplied JSON text as its body and hands the server's
 * reply, as a String, to the given listener. getBody encodes the text as UTF-8, and
 * getBodyContentType declares JSON with that same charset, so the two methods must change
 * together.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.AceptarTerminosActivty;

import java.io.UnsupportedEncodingException;

public class AceptarTerminosJsonRequest extends StringRequest {
    /**
     * Raw JSON text set once at construction; null means the request carries no payload.
     */
    public final String body;

    public AceptarTerminosJsonRequest(AceptarTerminosActivty outerInstance, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String post) {
        super(method, url, listener, errorListener);
        this.body = post;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body returns no bytes, so the request goes out without content.
            if (this.body == null) {
                return null;
            }
            return this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the error is logged with the text and charset, and the request is
            // sent with no body.
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    /**
     * Matches the UTF-8 encoding produced by getBody().
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
