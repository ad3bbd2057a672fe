/*
 * Error callback for a payments-list request that only logs the network response.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ListadoPagosActivity;

public class ListadoPagosErrorListener2 implements Response.ErrorListener {
    public ListadoPagosErrorListener2(ListadoPagosActivity activity){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // String.valueOf writes "null" when the error carries no network response.
        Log.e("Error", String.valueOf(error.networkResponse));
    }
}
