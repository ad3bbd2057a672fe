/*
 * Volley string request that sends requestBody as UTF-8 bytes and returns the reply to the
 * listener as a String. It does not override getBodyContentType, so Volley's default content type
 * for Request applies.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ReferenciaActivity;

import java.io.UnsupportedEncodingException;

public class ReferenciaRequest2 extends StringRequest {
    public final String requestBody;

    public ReferenciaRequest2(ReferenciaActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody(){
        try {
            // A null requestBody or an encoding error both yield null, so the request goes out
            // without a body.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

}
