/*
 * Logs the network response of a failed request under the "Error" tag and shows nothing on screen.
 * String.valueOf prints "null" when no HTTP reply arrived.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.AdminReferenciasActivity;

public class AdminReferenciasErrorListener4 implements Response.ErrorListener {
    public AdminReferenciasErrorListener4(AdminReferenciasActivity activity) { }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", String.valueOf(error.networkResponse));
    }
}
