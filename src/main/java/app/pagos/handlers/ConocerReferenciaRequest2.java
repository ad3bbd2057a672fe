/*
 * Volley string request that posts a preformatted body with the form-urlencoded content type and a
 * fixed origin header. The caller must already have encoded requestBody as key=value pairs joined
 * by &. getBody sends that text as UTF-8 bytes without encoding it further.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ConocerReferenciaActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ConocerReferenciaRequest2 extends StringRequest {
    public final String requestBody;

    @Override
    public String getBodyContentType() {
        // No charset is declared here, although getBody encodes the body as UTF-8.
        return "application/x-www-form-urlencoded";
    }

    public ConocerReferenciaRequest2(ConocerReferenciaActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("origin","inmobiliaria-ejemplo.example");
        return headers;
    }

    @Override
    public byte[] getBody(){
        try {
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

}
