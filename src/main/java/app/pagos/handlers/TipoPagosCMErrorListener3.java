package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.TipoPagosCMActivity;

/**
 * Error listener of the device token update: only logs, so the user sees nothing.
 */
public class TipoPagosCMErrorListener3 implements Response.ErrorListener {
    public TipoPagosCMErrorListener3(TipoPagosCMActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error token", error.toString());
    }
}
