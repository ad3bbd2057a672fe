/*
 * Posts requestBody as UTF-8 JSON for TerminosCondicionesActivity through Volley, and the reply
 * reaches the listener as a String. The activity parameter is not stored.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.TerminosCondicionesActivity;

import java.io.UnsupportedEncodingException;

public class TerminosCondicionesRequest3 extends StringRequest {
    /**
     * Fixed once the request is built; a null value produces a request without a body.
     */
    public final String requestBody;

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    public TerminosCondicionesRequest3(TerminosCondicionesActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody(){
        try {
            // Encodes with the charset named in getBodyContentType, so the declared and actual
            // encodings agree for accented text.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }
}
