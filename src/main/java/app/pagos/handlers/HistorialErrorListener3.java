/*
 * Handles a failed request from the history screen. A 404 status means the session is gone: the
 * activity finishes, the session preferences are reset to zero or empty, and the welcome activity
 * opens with zeroed extras. Any other status, or an error with no network response, shows an alert
 * saying that logging out failed, which its OK button dismisses.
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

import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.HistorialActivity;
import com.ralsavan.pagos.R;

public class HistorialErrorListener3 implements Response.ErrorListener {

    public final HistorialActivity activity;

    public HistorialErrorListener3(HistorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
        // error.networkResponse is checked for null first. Without it, the error always takes the alert branch.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            // finish() does not return from this method, so the preference reset and the
            // navigation still happen.
            activity.finish();
            Bundle args = new Bundle();
            args.putInt("vista", 0);
            args.putInt("id_usuario", 0);
            args.putString("nombreUsuario", "");
            // The preferences file is named after the app_name resource. The user id, the name,
            // the terms flag and both recommendation flags are all set back to 0 or "".
            SharedPreferences settings = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0);
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // apply() commits the values in memory right away and writes them to disk in the
            // background.
            editor.apply();
            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // CLEAR_TOP plus SINGLE_TOP brings back an existing welcome activity in the task and
            // removes the activities above it, instead of creating another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            activity.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Ocurrio un error al cerrar sesión").create();
            dialog.setButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
