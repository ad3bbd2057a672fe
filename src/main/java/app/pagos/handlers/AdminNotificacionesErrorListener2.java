/*
 * Writes the string form of each Volley error to the Android error log under the tag "Error".
 * Nothing is shown to the user, and the constructor keeps no state.
 */
package app.pagos.handlers;

import android.util.Log;

import com.ralsavan.pagos.AdminNotificacionesActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AdminNotificacionesErrorListener2 implements Response.ErrorListener {

    public AdminNotificacionesErrorListener2(AdminNotificacionesActivity adminNotificacionesActivity) {}

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
    }

}
