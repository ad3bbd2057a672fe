/*
 * Volley StringRequest that declares a UTF-8 JSON content type but adds no body of its own, so its
 * body is whatever the base Request supplies; the activity argument is unused.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.PromocionesActivity;

public class PromocionesJsonRequest2 extends StringRequest {
    public PromocionesJsonRequest2(final PromocionesActivity promocionesActivity, final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
