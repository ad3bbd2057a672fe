/*
 * Volley string request for PromocionesActivity that posts requestBody as UTF-8 JSON and returns
 * the reply to the listener as a String. The context argument is not stored.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.PromocionesActivity;

import java.io.UnsupportedEncodingException;

public class PromocionesRequest3 extends StringRequest {
    public final String requestBody;

    @Override
    public String getBodyContentType() {
        // Declares the same UTF-8 charset that getBody uses to encode requestBody.
        return "application/json; charset=utf-8";
    }

    public PromocionesRequest3(PromocionesActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody(){
        try {
            // A null requestBody and an encoding failure both return null, so no body is sent.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

}
