/*
 * Plain Volley StringRequest with no body or content-type override. It only forwards method, URL
 * and listeners, so the reply reaches the listener as a String.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.ralsavan.pagos.UbicanosActivity;

public class UbicanosRequest2 extends StringRequest {
    public UbicanosRequest2(UbicanosActivity activity, int method, String url,
                            final Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
