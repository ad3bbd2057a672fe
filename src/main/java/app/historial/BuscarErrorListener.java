/*
 * Logs a failed Volley request under the tag ErrorVolleyBuscar, writing the server's response body
 * as text when one came back and the error's own text otherwise.
 */
package app.historial;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BuscarErrorListener implements Response.ErrorListener {

    public BuscarErrorListener(ReferenceAdapter activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ErrorVolleyBuscar", error.networkResponse != null && error.networkResponse.data != null
                ? new String(error.networkResponse.data) : String.valueOf(error));

    }
}
