/*
 * Volley string request that sends caller-given text as its UTF-8 body. It does not override
 * getBodyContentType, so the content type is Volley's default form-encoded type.
 */
package app.pagos.handlers;

import com.ralsavan.pagos.ConocerReferenciaActivity;

import java.io.UnsupportedEncodingException;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

public class ConocerReferenciaRequest extends StringRequest {

    public final String requestBody;

    public ConocerReferenciaRequest(ConocerReferenciaActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, listener, errorListener);

        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody() {
        // Stays null when requestBody is null, so no body is written.
        byte[] body = null;

        try {
            if (this.requestBody != null) {
                body = this.requestBody.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.requestBody, "utf-8");
        }

        return body;
    }
}
