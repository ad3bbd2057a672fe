/*
 * Completes logout for the notifications admin screen once the server answers the logout request
 * successfully. It finishes the current activity and resets the stored session values in the
 * preferences file named after the app. It then schedules the welcome screen one second later with
 * a zero user id and an empty name. Any exception in that sequence is logged and reported in an
 * alert whose OK button only dismisses it.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ralsavan.pagos.AdminNotificacionesActivity;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;

public class AdminNotificacionesLogoutHandler implements com.android.volley.Response.Listener<String> {
    public final AdminNotificacionesActivity activity;

    public AdminNotificacionesLogoutHandler(AdminNotificacionesActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // finish() only requests closing, so the activity is still usable below as a Context
            // for preferences, resources and the intent.
            this.activity.finish();
            Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            String nombreUsuario = "";
            bundle.putString("nombreUsuario", nombreUsuario);
            // The file name comes from the app_name string resource. The logged-out state written
            // here is zero for every int key and an empty nombreUsuario.
            SharedPreferences pref = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("vista", 0);
            edit.putInt("id_usuario", 0);
            edit.putString("nombreUsuario", nombreUsuario);
            edit.putInt("aceptoTerminos", 0);
            edit.putInt("recomendacionesMensualidad", 0);
            edit.putInt("recomendacionesManto", 0);
            // apply() updates the in-memory values at once and writes to disk in the background.
            edit.apply();
            final Intent newActivity = new Intent(this.activity, BienvenidaActivity.class);
            newActivity.putExtra("vista", 0);
            newActivity.putExtra("id_usuario", 0);
            newActivity.putExtra("nombreUsuario", nombreUsuario);
            newActivity.setFlags(67108864 | 536870912);
            // Start the welcome screen one second after logging out
            new Handler().postDelayed(new ActivityStarter(this, newActivity), 1000L);
        } catch (Exception e) {
            // The response body is never read; only a failure while resetting state or building
            // the intent reaches this block.
            Log.e("Error", e.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            AlertDialog alert = builder.setTitle("Ciudad Maderas").setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet").create();
            alert.setButton(this.activity.getResources().getString(android.R.string.ok), new DismissAdminNotifListener(this));
            alert.show();
        }
    }
}
