/*
 * Handles the server's reply to a logout made from the FAQ screen, and ignores the body of that
 * reply. It closes the screen, zeroes the stored session and preference flags, and returns to the
 * welcome screen. If any of these steps throws, it shows an alert about the connection.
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
import com.ralsavan.pagos.FAQActivity;
import com.ralsavan.pagos.R;

/**
 * Volley success callback that performs the local half of logout once the server has answered.
 */
public class FAQLogoutListener implements Response.Listener {
    public final FAQActivity activity;

    public FAQLogoutListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        try {
            // finish() only schedules the close, so the activity can still serve as the context
            // for the steps that follow.
            activity.finish();
            Bundle extras = new Bundle();
            extras.putInt("vista", 0);
            extras.putInt("id_usuario", 0);
            extras.putString("nombreUsuario", "");

            // Preferences live in a private file named by the app_name string resource, the same
            // name the terms screen's logout writes to.
            SharedPreferences sharedPref = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("vista",0);
            editor.putInt("id_usuario",0);
            editor.putString("nombreUsuario","");
            // The accepted-terms flag and both recommendation flags are also reset to 0, so
            // nothing from the previous session carries over.
            editor.putInt("aceptoTerminos",0);
            editor.putInt("recomendacionesMensualidad",0);
            editor.putInt("recomendacionesManto",0);
            // apply() queues the write to disk without blocking the UI thread.
            editor.apply();
            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista",0);
            intent.putExtra("id_usuario",0);
            intent.putExtra("nombreUsuario","");
            // CLEAR_TOP removes the activities above an existing welcome screen, and SINGLE_TOP
            // reuses that instance instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);

        } catch (Exception e) {
            // If a step fails, the error is logged and an alert offers an OK button handled by
            // ConfirmationDismissListener.
            Log.e("Error",e.toString());
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Residencial Ejemplo");
            alertDialog.setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ConfirmationDismissListener(this));
            alertDialog.show();
        }
    }
}
