/*
 * Volley string request for the FAQ screen that sends a JSON text body encoded as UTF-8. The
 * constructor passes method, URL and listeners to StringRequest and stores the body. Volley then
 * reads the content type and the bytes from the two overrides when it writes the request.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.ralsavan.pagos.FAQActivity;

import java.io.UnsupportedEncodingException;

public class FaqLogoutRequest extends StringRequest {
    public final String body;

    public FaqLogoutRequest(FAQActivity activity, int method, String url, final Response.Listener listener,
                      Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType(){
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body returns null rather than an empty array.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
            return null;
        }
    }
}
