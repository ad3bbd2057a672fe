/*
 * Volley error callback that only logs the error under tag ErrorVolley; it shows nothing to the
 * user.
 */
package c.f.a.bancoweb;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ralsavan.pagos.banco.BancoActivity;

public class VolleyErrorListener implements Response.ErrorListener {

    public VolleyErrorListener(BancoActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ErrorVolley", error.toString());
    }
}
