/*
 * Passes any failure of a reference request to the activity's static handleRequestError, then logs
 * the error text under the "error111" tag.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ConocerReferenciaActivity;

public class ConocerReferenciaErrorListener3 implements Response.ErrorListener {
    public final ConocerReferenciaActivity activity;

    public ConocerReferenciaErrorListener3(ConocerReferenciaActivity conocerReferenciaActivity) {
        this.activity = conocerReferenciaActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The handler gets only the activity, not the error, so it cannot tell failures apart.
        ConocerReferenciaActivity.handleRequestError(this.activity);
        Log.e("error111", error.toString());
    }
}
