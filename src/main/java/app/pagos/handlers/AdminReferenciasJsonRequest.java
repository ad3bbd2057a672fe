/*
 * Volley string request for the AdminReferencias screen that posts a caller-supplied JSON string
 * and passes the raw reply to the listener. The body bytes and the declared content type both use
 * UTF-8, so the getBody and getBodyContentType overrides have to stay consistent.
 */
package app.pagos.handlers;

import com.ralsavan.pagos.AdminReferenciasActivity;

import java.io.UnsupportedEncodingException;

public class AdminReferenciasJsonRequest extends com.android.volley.toolbox.StringRequest {
    /**
     * JSON text fixed at construction; a null value means no request body.
     */
    public final String body;

    public AdminReferenciasJsonRequest(AdminReferenciasActivity outerInstance, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String post) {
        super(method, url, listener, errorListener);
        this.body = post;
    }

    @Override
    public byte[] getBody() {
        try {
            // With no text there are no bytes to send, so null is returned and the request has no
            // payload.
            if (this.body == null) {
                return null;
            }
            return this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is logged with the offending text, and the request proceeds
            // without a body.
            com.android.volley.VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    /**
     * The declared charset matches the UTF-8 encoding used by getBody().
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
