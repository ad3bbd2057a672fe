package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.AcercaDeActivity;

import java.io.UnsupportedEncodingException;

/**
 * String request for the logout, whose payload is sent as a UTF-8 JSON body.
 */
public class AcercaDeJsonRequest extends StringRequest {
    public final String body;

    public AcercaDeJsonRequest(AcercaDeActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener);
        this.body = body;
    }
    @Override
    public byte[] getBody() {
        try {
            // A null body returns null, so the request is sent without a body.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }
    /**
     * The declared charset matches the encoding used in getBody.
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
