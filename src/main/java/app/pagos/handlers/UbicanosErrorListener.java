/*
 * Handles a failed request from the map screen. A 404 reply is treated as a finished logout: the
 * screen closes, the saved session values go back to their signed-out defaults and the welcome
 * screen opens. Any other failure keeps the user on the screen and shows an alert that logging out
 * failed.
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
import com.ralsavan.pagos.UbicanosActivity;
import com.ralsavan.pagos.R;

public class UbicanosErrorListener implements Response.ErrorListener{

    public final UbicanosActivity activity;

    public UbicanosErrorListener(UbicanosActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
        // networkResponse is null when no reply arrived, such as on a timeout or with no
        // connection, so the null check sends those cases to the alert instead of throwing.
        if(error.networkResponse != null && error.networkResponse.statusCode == 404) {
            activity.finish();
            Bundle extras = new Bundle();
            extras.putInt("vista", 0);
            extras.putInt("id_usuario", 0);
            extras.putString("nombreUsuario", "");
            // The preferences file is named by the app_name string. The same file and keys are
            // reset in UbicanosLogoutSuccessListener, so a 404 and a success leave the same
            // signed-out state.
            SharedPreferences sharedPreferences = activity.getSharedPreferences(
                    activity.getResources().getString(R.string.app_name),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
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
            // CLEAR_TOP with SINGLE_TOP reuses a welcome screen already in the back stack and
            // closes the screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            AlertDialog alertDialogA = alertDialog.create();
            alertDialogA.setTitle("Ciudad Maderas");
            alertDialogA.setMessage("Ocurrio un error al cerrar sesión");
            // The only button just closes the alert, so the user stays on the map.
            alertDialogA.setButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialogA.show();
        }
    }
}
