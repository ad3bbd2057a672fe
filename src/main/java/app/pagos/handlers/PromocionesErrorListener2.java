/*
 * Volley error callback that only logs the error under the tag "Error"; it shows nothing to the
 * user, and its activity argument is ignored.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.PromocionesActivity;

public class PromocionesErrorListener2 implements Response.ErrorListener {
    public PromocionesErrorListener2(final PromocionesActivity promocionesActivity) {
    }
    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.e("Error", error.toString());
    }
}
