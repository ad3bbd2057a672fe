/*
 * Handles a successful logout reply from the map screen without reading its body. It closes the
 * screen, resets the session values in the app's preferences to their signed-out defaults, and
 * brings the welcome screen to the top of a cleared back stack. Any exception on the way is logged
 * and shown as an alert asking the user to check their connection.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.UbicanosActivity;
import com.ralsavan.pagos.R;

public class UbicanosLogoutSuccessListener implements Response.Listener<String>{

    public final UbicanosActivity activity;

    public UbicanosLogoutSuccessListener(UbicanosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // finish() only marks the screen for closing, so the steps below still run with the
            // activity as their context.
            activity.finish();
            Bundle extras = new Bundle();
            extras.putInt("vista", 0);
            extras.putInt("id_usuario", 0);
            extras.putString("nombreUsuario", "");
            SharedPreferences sharedPreferences = activity.getSharedPreferences(
                    activity.getResources().getString(R.string.app_name),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // These keys get the same zero and empty values as the intent extras below.
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0);
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next screen already reads the reset values.
            editor.apply();

            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);

        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

            AlertDialog alertDialogA = alertDialog.create();
            alertDialogA.setTitle("Ciudad Maderas");
            alertDialogA.setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet");

            alertDialogA.setButton(activity.getResources().getString(android.R.string.ok), new UbicanosLogoutDismissListener(this));

            alertDialogA.show();
        }
    }
}
