/*
 * Error handler for Volley requests from ConocerReferenciaActivity. It clears the screen's loading
 * state through the activity's static helper and logs the error, and it shows nothing else to the
 * user.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ConocerReferenciaActivity;

public class ConocerReferenciaErrorListener2 implements Response.ErrorListener {

    public final ConocerReferenciaActivity activity;

    public ConocerReferenciaErrorListener2(final ConocerReferenciaActivity activy) {
        this.activity = activy;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Loading is cleared before logging, so a failed call never leaves the loading state up.
        ConocerReferenciaActivity.hideLoading(activity);
        Log.e("ErrorVolley", error.toString());
    }
}
