/*
 * Volley string request that sends a caller-supplied JSON text as its body and delivers the raw
 * reply string to the given listeners.
 */
package app.pagos.handlers;

import com.ralsavan.pagos.AdminNotificacionesActivity;

import java.io.UnsupportedEncodingException;

public class AdminNotificacionesJsonRequest extends com.android.volley.toolbox.StringRequest {
    public final String body;

    public AdminNotificacionesJsonRequest(AdminNotificacionesActivity activity, int method, String url, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener error, String body) {
        super(method, url, responseListener, error);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        // A null body yields no payload; otherwise the text is encoded as UTF-8, matching the
        // charset declared in getBodyContentType.
        try {
            return body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            com.android.volley.VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
