/*
 * Volley string request that sends a caller-built JSON text as its body, encoded as UTF-8, and
 * passes the reply text to the listener or the failure to the error listener given at
 * construction.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.AceptarTerminosActivty;

import java.io.UnsupportedEncodingException;

public class AceptarTerminosRequest extends StringRequest {

    /**
     * Body text as given by the caller; null means the request goes out with no body.
     */
    public final String requestBody;

    public AceptarTerminosRequest(final AceptarTerminosActivty activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final String requestBody){
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody() {
        // Volley reads the body when it writes the request. UTF-8 is a charset every Java platform
        // supports, so the catch only logs and falls back to an empty body.
        try {
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // The declared type matches the JSON body and states its UTF-8 encoding for the server.
        return "application/json; charset=utf-8";
    }
}
