/*
 * Volley string request for the payment list that posts a caller-built JSON string and passes the
 * raw reply to the given listeners.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ListadoPagosActivity;

import java.io.UnsupportedEncodingException;

public class ListadoPagosJsonRequest extends StringRequest {
    public final String body;

    /**
     * The body is stored unmodified and only encoded when Volley asks for it.
     */
    public ListadoPagosJsonRequest(ListadoPagosActivity activity, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener error, String body) {
        super(method, url, responseListener, error);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            return this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
