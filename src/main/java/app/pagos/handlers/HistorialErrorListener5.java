/*
 * Volley error handler for HistorialActivity that only writes the error to the log; the user sees
 * no message and the activity is not touched.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.HistorialActivity;

public class HistorialErrorListener5 implements Response.ErrorListener
{
    public HistorialErrorListener5(HistorialActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.e("Error", error.toString());
    }
}
