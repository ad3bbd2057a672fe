/*
 * Volley string request that sends a caller-supplied string as its body, labelled as UTF-8 JSON.
 * The reply text goes to the given listener and failures go to the error listener.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.AdminNotificacionesActivity;

import java.io.UnsupportedEncodingException;

//Request that sends a JSON body
public class AdminNotificacionesRequest extends StringRequest {

    public final String body;

    public AdminNotificacionesRequest(final AdminNotificacionesActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.body = requestBody;
    }

    @Override
    public String getBodyContentType() {
        // Volley sends this value as the Content-Type header, so the body bytes below must be
        // UTF-8 to match it.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body means the request carries no body bytes. Otherwise the string is encoded
            // as UTF-8, matching the declared charset.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{this.body, "utf-8"});
            return null;
        }
    }
}
