/*
 * Handles an error from the logout request made on the references-admin screen. A 404 reply ends
 * the session locally: the activity finishes, the session keys in the app-name preferences are
 * reset, and BienvenidaActivity is started with reset extras. Any other status, or an error with
 * no server reply, shows an alert saying the logout failed. Its OK button only dismisses it.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;


public class LogoutListener implements Response.ErrorListener {
    public final AdminReferenciasActivity activity;

    public LogoutListener(AdminReferenciasActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
        // networkResponse is tested for null first, because errors with no server reply carry
        // none, and reading statusCode would throw.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) { //Con 404 se limpia la sesión local y se regresa a la bienvenida.
            // finish only marks the activity; it is still used below to open preferences and start
            // the next screen.
            activity.finish();
            Bundle bundle; bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            bundle.putString("nombreUsuario", "");
            SharedPreferences prefs; prefs = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor; editor = prefs.edit();
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            // The terms-acceptance flag and both recommendation flags are also zeroed, so screens
            // reading them see values as for a fresh session.
            editor.putInt("aceptoTerminos", 0 );
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // apply changes the values in memory immediately and writes them to disk in the
            // background.
            editor.apply();
            Intent intent; intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // CLEAR_TOP with SINGLE_TOP brings back an existing welcome screen and removes those
            // above it, rather than adding another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        else {
            AlertDialog alerta; alerta = new AlertDialog.Builder(
                    activity).setTitle("Residencial Aurora")
                    .setMessage("Ocurrio un error al cerrar sesión").create();
            // The OK button only closes the alert; no retry is made.
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alerta.show();
        }
    }
}
