/*
 * Sends requestBody as a UTF-8 JSON payload through Volley and hands the reply to the listener as
 * a String. The HistorialActivity argument is accepted but not kept.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.HistorialActivity;

import java.io.UnsupportedEncodingException;

public class HistorialRequest2 extends StringRequest {
    /**
     * Null is allowed and yields a request with no body.
     */
    public final String requestBody;

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    public HistorialRequest2(HistorialActivity context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;

    }

    @Override
    public byte[] getBody(){
        try {
            // An encoding failure is logged and, by returning null, treated the same as having no
            // body.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

}
