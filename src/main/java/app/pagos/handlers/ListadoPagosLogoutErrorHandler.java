/*
 * Handles a failed logout request from the payments list screen. When the server answers 404, the
 * handler treats the logout as done: it finishes the activity, zeroes the session keys in the
 * app-named preferences file and opens the welcome screen. Any other status code, or an error
 * without a network response, shows an alert instead and leaves the session untouched.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.ListadoPagosActivity;
import com.ralsavan.pagos.R;

public class ListadoPagosLogoutErrorHandler implements Response.ErrorListener {
    public final ListadoPagosActivity activity;

    public ListadoPagosLogoutErrorHandler(ListadoPagosActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every error is logged first, whichever branch follows.
        Log.e("Error", error.toString());
        // A 404 reply logs the user out locally, while a 401 or a failure with no response shows
        // the alert. The null test guards the statusCode read.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            this.activity.finish();
            Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            String nombreUsuario = "";
            bundle.putString("nombreUsuario", nombreUsuario);
            // The preferences file is named by the app_name resource. The logged-out state written
            // here is zero for each int key and an empty nombreUsuario.
            SharedPreferences pref = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("vista", 0);
            edit.putInt("id_usuario", 0);
            edit.putString("nombreUsuario", nombreUsuario);
            edit.putInt("aceptoTerminos", 0);
            edit.putInt("recomendacionesMensualidad", 0);
            edit.putInt("recomendacionesManto", 0);
            // apply() changes the in-memory values at once and writes to disk asynchronously.
            edit.apply();
            Intent newActivity = new Intent(this.activity, BienvenidaActivity.class);
            newActivity.putExtra("vista", 0);
            newActivity.putExtra("id_usuario", 0);
            newActivity.putExtra("nombreUsuario", nombreUsuario);
            newActivity.setFlags(67108864 | 536870912);
            this.activity.startActivity(newActivity);
            // Stops here so the failure alert is not shown over the welcome screen.
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        AlertDialog alert = builder.setTitle("Ciudad Maderas").setMessage("Ocurrio un error al cerrar sesión").create();
        alert.setButton(this.activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
