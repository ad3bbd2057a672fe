package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.DetalleBlogActivity;

/**
 * Request for the blog notes: no body, JSON content type, as the main menu sends it.
 */
public class DetalleBlogRequest extends StringRequest {

    public DetalleBlogRequest(DetalleBlogActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
