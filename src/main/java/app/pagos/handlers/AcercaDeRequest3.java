/*
 * Volley string request that sends a caller-supplied string as a UTF-8 JSON body and passes the
 * reply to the listener as a String. The AcercaDeActivity argument is not stored.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.AcercaDeActivity;

import java.io.UnsupportedEncodingException;

public class AcercaDeRequest3 extends StringRequest {
    /**
     * Sent verbatim; null means the request carries no body.
     */
    public final String requestBody;

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    public AcercaDeRequest3(AcercaDeActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody(){
        try {
            // Encodes with UTF-8 so the bytes match the charset declared by getBodyContentType.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

}
