/*
 * Volley error listener that logs the error under the tag "ErrorVolley" and does nothing else; the
 * user sees no dialog.
 */
package app.historial;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorLogger implements Response.ErrorListener {

    public VolleyErrorLogger(ReferenceAdapter owner) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("ErrorVolley", volleyError.toString());
    }
}
