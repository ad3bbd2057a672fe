/*
 * Volley string request for the privacy-notice screen that sends a string given by the caller as a
 * JSON body. getBody encodes that string as UTF-8. It returns null when the body is null or can't
 * be encoded, which sends no body. The activity argument is accepted but not stored.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.ralsavan.pagos.AvisoPrivacidadActivity;

import java.io.UnsupportedEncodingException;

public class AvisoPrivacidadJsonRequest extends StringRequest {

    public final String body;

    public AvisoPrivacidadJsonRequest(AvisoPrivacidadActivity activity, int method, String url, Response.Listener<String> response, Response.ErrorListener error, String body) {
        super(method, url, response, error);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            // For example, a body of "{}" becomes the two bytes of its UTF-8 form.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // Declares the same UTF-8 charset that getBody() encodes with.
        return "application/json; charset=utf-8";
    }

}
