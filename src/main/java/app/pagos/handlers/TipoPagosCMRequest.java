/*
 * Volley string request for TipoPagosCMActivity that sends a caller-supplied string as its body,
 * labelled as UTF-8 JSON. The reply text goes to the given listener and failures go to the error
 * listener.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.TipoPagosCMActivity;

import java.io.UnsupportedEncodingException;

public class TipoPagosCMRequest extends StringRequest {

    public final String body;

    public TipoPagosCMRequest(final TipoPagosCMActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.body = requestBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body means no body bytes are sent. Otherwise the UTF-8 encoding matches the
            // charset declared in the content type.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{this.body, "utf-8"});
            return null;
        }
    }
}
