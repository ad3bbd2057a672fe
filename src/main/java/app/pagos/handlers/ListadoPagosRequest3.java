/*
 * Volley string request for the payments list that sends a fixed body string as UTF-8 bytes and
 * declares it as JSON. The string reply and any error go to the two listeners given.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.ralsavan.pagos.ListadoPagosActivity;

import java.io.UnsupportedEncodingException;

public class ListadoPagosRequest3 extends StringRequest {
    public final String body;

    public ListadoPagosRequest3(ListadoPagosActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String bodyParam) {
        super(method, url, listener, errorListener);
        this.body = bodyParam;
    }

    // Request body encoded as UTF-8, or null when there is none.
    @Override
    public byte[] getBody() {
        byte[] bArr = null;
        try {
            return this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            // Only an unsupported charset name reaches here; null is returned, so the request
            // carries no body.
            return bArr;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
