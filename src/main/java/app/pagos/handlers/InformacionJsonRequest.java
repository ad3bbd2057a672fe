/*
 * Volley string request for InformacioGeneralActivity that posts a caller-supplied JSON string and
 * delivers the reply text to the listener. getBody turns the string into UTF-8 bytes, and
 * getBodyContentType declares that charset together with the JSON media type.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.InformacioGeneralActivity;

import java.io.UnsupportedEncodingException;

public class InformacionJsonRequest extends StringRequest {
    /**
     * JSON payload set once in the constructor; null means the request has no body.
     */
    public final String body;

    public InformacionJsonRequest(InformacioGeneralActivity outerInstance, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String post) {
        super(method, url, listener, errorListener);
        this.body = post;
    }

    @Override
    public byte[] getBody() {
        try {
            // Without a body string, null is returned and no content is written.
            if (this.body == null) {
                return null;
            }

            return this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Encoding failures are logged with the text and charset; the request is then sent
            // without a body.
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
