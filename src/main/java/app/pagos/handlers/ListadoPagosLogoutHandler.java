/*
 * Completes logout from the payments list once the server accepts the logout request. The handler
 * finishes the current activity and resets the session keys in the preferences file named after
 * the app to zeros and an empty user name. It then starts the welcome screen immediately with
 * matching cleared extras. Any exception during these steps is logged and shown in an alert whose
 * OK button only dismisses it.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.ListadoPagosActivity;
import com.ralsavan.pagos.R;

public class ListadoPagosLogoutHandler implements Response.Listener<String> {
    public final ListadoPagosActivity activity;

    public ListadoPagosLogoutHandler(ListadoPagosActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // finish() only schedules closing, so the activity keeps serving as a Context for
            // preferences, resources and startActivity below.
            this.activity.finish();
            Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            String nombreUsuario = "";
            bundle.putString("nombreUsuario", nombreUsuario);
            // Session state lives in the file named by app_name. Zero ints and an empty name form
            // the logged-out state written here.
            SharedPreferences pref = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("vista", 0);
            edit.putInt("id_usuario", 0);
            edit.putString("nombreUsuario", nombreUsuario);
            edit.putInt("aceptoTerminos", 0);
            edit.putInt("recomendacionesMensualidad", 0);
            edit.putInt("recomendacionesManto", 0);
            // apply() updates memory at once and defers the disk write, so the values are already
            // reset when the next screen starts.
            edit.apply();
            Intent newActivity = new Intent(this.activity, BienvenidaActivity.class);
            newActivity.putExtra("vista", 0);
            newActivity.putExtra("id_usuario", 0);
            newActivity.putExtra("nombreUsuario", nombreUsuario);
            newActivity.setFlags(67108864 | 536870912);
            this.activity.startActivity(newActivity);
        } catch (Exception e) {
            // The reply text is not inspected; only a failure in the local steps reaches this
            // block.
            Log.e("Error", e.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            AlertDialog alert = builder.setTitle("Ciudad Maderas").setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet").create();
            alert.setButton(this.activity.getResources().getString(android.R.string.ok), new SimpleDismissListener(this));
            alert.show();
        }
    }
}
