/*
 * Volley StringRequest that sends a caller-supplied string as a UTF-8 JSON body and forwards the
 * string reply to the given listeners; the activity argument is never read.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ListadoPagosActivity;

import java.io.UnsupportedEncodingException;

public class ListadoPagosJsonRequest2 extends StringRequest {
    public final String requestBody;

    public ListadoPagosJsonRequest2(ListadoPagosActivity listadoPagosActivity, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener, final String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null requestBody produces null, so nothing is written as the body.
            if(this.requestBody != null) {
                return this.requestBody.getBytes("utf-8");
            } else {
                return null;
            }
        }
        catch (UnsupportedEncodingException ex) {
            // Reached only if UTF-8 is rejected; the error is logged and the request goes out
            // without a body.
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.requestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
