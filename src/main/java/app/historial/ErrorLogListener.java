/*
 * Volley error listener that only logs the error's text under the tag "Error". It shows nothing to
 * the user and does not retry.
 */
package app.historial;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorLogListener implements Response.ErrorListener {
    public ErrorLogListener(NotificationAdapter adapter) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("Error", volleyError.toString());
    }
}
