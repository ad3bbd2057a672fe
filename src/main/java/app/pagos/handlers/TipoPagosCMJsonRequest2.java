/*
 * A Volley string request that sends a caller-supplied JSON string for the payment-type screen.
 * Volley reads getBodyContentType and getBody when it builds the request, and the listener
 * receives the reply as a String.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.TipoPagosCMActivity;

import java.io.UnsupportedEncodingException;

public class TipoPagosCMJsonRequest2 extends StringRequest {
    public final String body;

    public TipoPagosCMJsonRequest2(TipoPagosCMActivity tipoPagosCMActivity, int metodo, String URL,
                                   Response.Listener listener, Response.ErrorListener errorListener,
                                   String body) {
        super(metodo, URL, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        byte[] bytes = null;
        try {
            // A null body yields null rather than an exception. A non-null body becomes UTF-8
            // bytes, consistent with the declared charset.
            bytes = body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uce) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
        return bytes;
    }
}
