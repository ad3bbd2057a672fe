/*
 * Error handler that only logs the Volley error's text under the tag "ErrorVolley". Nothing is
 * shown to the user.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ralsavan.pagos.AdminReferenciasActivity;

public class ReferenciasLogErrorListener implements Response.ErrorListener {
    public ReferenciasLogErrorListener(AdminReferenciasActivity adminReferenciasActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ErrorVolley", error.toString());
    }
}
