/*
 * Volley string request that sends a caller-supplied JSON string as UTF-8 bytes, labels it as JSON
 * and returns the raw response text to its listener.
 */
package app.historial;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class JsonBodyRequest extends StringRequest {
    public final String body;

    public JsonBodyRequest(NotificationAdapter owner, int method, String url,
                    Response.Listener<String> responseListener, Response.ErrorListener errorListener, String body) {
        super(method, url, responseListener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body returns null rather than an empty array; an encoding failure is logged
            // and also returns null.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // Replaces StringRequest's default form content type so the server reads the body as JSON.
        return "application/json; charset=utf-8";
    }
}
