/*
 * Volley error listener that logs each request failure under the tag "Error" and does not change
 * the UI.
 */
package app.historial;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ReferenceErrorListener implements Response.ErrorListener {
    public ReferenceErrorListener(ReferenceAdapter adapter) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
    }
}
