/*
 * A Volley string request that posts a caller-supplied JSON string for the history screen. Volley
 * calls getBodyContentType and getBody when building the request, and the listener gets the reply
 * as a String.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.HistorialActivity;

import java.io.UnsupportedEncodingException;

public class HistorialJsonRequest3 extends StringRequest {
    public final String body;

    public HistorialJsonRequest3(HistorialActivity historialActivity, int metodo,
                                 String URL, Response.Listener listener, Response.ErrorListener
                                         errorListener, String body) {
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
            // A null body returns null without throwing. Otherwise the string is encoded as UTF-8
            // bytes, matching the charset declared above.
            bytes = body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uce) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
        return bytes;
    }
}
