/*
 * Volley string request for the FAQ screen that sends a caller-supplied JSON string and returns
 * the reply as a String to its listener. getBody encodes the string as UTF-8, and
 * getBodyContentType declares that charset with the JSON type.
 */
package app.pagos.handlers;

import com.ralsavan.pagos.FAQActivity;

import java.io.UnsupportedEncodingException;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

public class FaqJsonRequest extends StringRequest {
    public final String body;

    public FaqJsonRequest(FAQActivity outerInstance, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String post) {
        super(method, url, listener, errorListener);
        this.body = post;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null string means no payload, so no bytes are returned.
            if (this.body == null) {
                return null;
            }
            return this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, the text is logged and no body is sent.
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
