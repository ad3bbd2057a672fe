/*
 * Handles the error callback of a logout request, where a 404 reply from the server means the
 * session is over. On that path the screen is finished, the session keys in the app_name
 * preferences file are zeroed and the welcome screen is launched with empty user extras. Every
 * other failure leaves the session in place and shows a dismissible error dialog.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ralsavan.pagos.AdminNotificacionesActivity;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;

public class AdminNotificacionesLogoutListener implements com.android.volley.Response.ErrorListener {
    public final AdminNotificacionesActivity activity;

    public AdminNotificacionesLogoutListener(AdminNotificacionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Logged before branching, so every failure leaves a trace.
        Log.e("Error", error.toString());
            // Only when the status code is 404 is the session cleared and the welcome screen opened; any
            // other value shows an error dialog and keeps the user here.
            if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                // finish() only schedules closing; the activity can still launch the welcome
                // screen afterward.
                this.activity.finish();
                Bundle extras = new Bundle();
                extras.putInt("vista", 0);
                extras.putInt("id_usuario", 0);
                extras.putString("nombreUsuario", "");
                // apply() writes in the background, yet later reads of the same preferences see
                // the zeroed values at once.
                SharedPreferences.Editor edit = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit();
                edit.putInt("vista", 0);
                edit.putInt("id_usuario", 0);
                edit.putString("nombreUsuario", "");
                edit.putInt("aceptoTerminos", 0);
                edit.putInt("recomendacionesMensualidad", 0);
                edit.putInt("recomendacionesManto", 0);
                edit.apply();
                Intent intent = new Intent(this.activity, BienvenidaActivity.class);
                intent.putExtra("vista", 0);
                intent.putExtra("id_usuario", 0);
                intent.putExtra("nombreUsuario", "");
                // CLEAR_TOP with SINGLE_TOP reuses a welcome screen already in the back stack,
                // removing the screens above it instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.activity.startActivity(intent);
            } else {
                // Example: a 500 reply, or a timeout where networkResponse is null, ends here.
                AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage("Ocurrio un error al cerrar sesi\u00f3n").create();
                dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
    }
}
