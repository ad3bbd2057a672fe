/*
 * Error callback for a token request from the reference screen that only logs the error.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ReferenciaActivity;

public class ReferenciaTokenErrorListener implements Response.ErrorListener {
    public ReferenciaTokenErrorListener(ReferenciaActivity activity){

    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error token",error.toString());

    }
}
