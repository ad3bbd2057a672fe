/*
 * Handles a failed logout request from AceptarTerminosActivty. A 404 response closes the screen,
 * writes reset session values to the app's preferences and opens BienvenidaActivity. Any other
 * failure, including a null network response, only shows an error alert and keeps the screen open.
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
import com.ralsavan.pagos.AceptarTerminosActivty;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;

public class LogoutErrorListener implements Response.ErrorListener {

    public final AceptarTerminosActivty activity;

    public LogoutErrorListener(final AceptarTerminosActivty activy) {
        this.activity = activy;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
        // The null check must come first, because connection failures and timeouts carry no
        // response; those errors fall to the alert.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            // Closing is only scheduled here, and the steps below still run with this activity as
            // context.
            this.activity.finish();
            Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            bundle.putString("nombreUsuario", "");
            // Preferences are opened by the app_name string; readers of the session values must
            // use the same name to see this reset.
            SharedPreferences preferences = this.activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // User id, view and the three flag values become 0 and the name becomes empty; apply
            // updates memory at once and saves to disk in the background.
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0);
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            editor.apply();

            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // With both flags, a welcome screen already in the task is brought forward and the
            // screens above it are removed, so no duplicate is stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Shown for every non-404 error, for example a 500; the OK button only dismisses it.
            AlertDialog alert = builder.setTitle("Ciudad Maderas").setMessage("Ocurrio un error al cerrar sesión").create();
            alert.setButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }
}
