/*
 * Sends every failure of the reference lookup to the activity's static onRequestError, together
 * with the activity and the reference given at construction. The VolleyError itself is not
 * examined.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ConocerReferenciaActivity;

public class ConocerReferenciaErrorListener implements Response.ErrorListener {

    public final ConocerReferenciaActivity activity;
    public final String reference;

    public ConocerReferenciaErrorListener(ConocerReferenciaActivity activity, String reference) {
        this.activity = activity;
        this.reference = reference;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ConocerReferenciaActivity.onRequestError(activity, reference);
    }
}
