/*
 * Handles the server's reply to a logout made from the terms-acceptance screen, and ignores the
 * body of that reply. It closes the screen, resets the stored session values to zero or empty, and
 * opens the welcome screen. If any of these steps throws, it shows an alert that asks the user to
 * check their connection.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.AceptarTerminosActivty;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;

/**
 * Volley success callback that performs the local half of logout once the server has answered.
 */
public class AceptarTerminosLogoutListener implements Response.Listener {
    public final AceptarTerminosActivty activity;

    public AceptarTerminosLogoutListener(AceptarTerminosActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        try {
            // finish() only schedules the screen to close, so the steps below still run with the
            // activity as their context.
            activity.finish();
            Bundle extras = new Bundle();
            extras.putInt("vista", 0);
            extras.putInt("id_usuario", 0);
            extras.putString("nombreUsuario", "");

            // The preferences file is named by the app_name string resource. Other screens must
            // read the same file to see these reset values.
            SharedPreferences sharedPref = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("vista",0);
            editor.putInt("id_usuario",0);
            editor.putString("nombreUsuario","");
            // Besides the session fields, the flags for accepted terms and both recommendation
            // prompts go back to 0, so the next login starts with them unset.
            editor.putInt("aceptoTerminos",0);
            editor.putInt("recomendacionesMensualidad",0);
            editor.putInt("recomendacionesManto",0);
            editor.apply();

            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista",0);
            intent.putExtra("id_usuario",0);
            intent.putExtra("nombreUsuario","");
            // CLEAR_TOP closes any activities above an existing welcome screen, and SINGLE_TOP
            // hands the intent to that instance instead of creating a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);

        } catch (Exception e) {
            // The OK button of the alert is handled by GenericDismissListener2, which receives
            // this listener.
            Log.e("Error",e.toString());
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Residencial Ejemplo");
            alertDialog.setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new GenericDismissListener2(this));
            alertDialog.show();
        }
    }
}
