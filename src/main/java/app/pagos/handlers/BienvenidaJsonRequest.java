/*
 * A Volley string request that sends a caller-supplied JSON string as its body, for the welcome
 * screen's calls. When Volley builds the request it calls getBodyContentType and getBody. The
 * reply still reaches the listener as a String.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.BienvenidaActivity;

import java.io.UnsupportedEncodingException;

public class BienvenidaJsonRequest extends StringRequest {
    public final String body;

    public BienvenidaJsonRequest(BienvenidaActivity bienvenidaActivity, int metodo, String URL,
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
            // A null body returns null instead of throwing. Otherwise the string is encoded as
            // UTF-8 bytes, so accented text keeps the charset declared above.
            bytes = body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uce) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
        }
        return bytes;
    }
}
