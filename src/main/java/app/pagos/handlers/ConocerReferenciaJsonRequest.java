/*
 * A Volley string request that carries a caller-supplied JSON string as its body for
 * reference-screen calls. Volley reads getBodyContentType and getBody while building the request,
 * and the reply is delivered as a String.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ConocerReferenciaActivity;

import java.io.UnsupportedEncodingException;

public class ConocerReferenciaJsonRequest extends StringRequest {
    public final String body;

    public ConocerReferenciaJsonRequest(ConocerReferenciaActivity conocerReferenciaActivity,
                                        int metodo, String URL, Response.Listener listener,
                                        Response.ErrorListener errorListener, String body) {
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
            // A null body gives null bytes rather than an exception. A non-null body is encoded as
            // UTF-8 to match the declared charset.
            bytes = body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uce) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
        return bytes;
    }
}
