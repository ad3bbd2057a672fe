/*
 * Handles a failed logout request from ReportarProblemaActivity. A 404 reply is treated as a
 * completed logout. The activity finishes, stored session preferences are reset to zero or empty,
 * and BienvenidaActivity starts with the same reset values as extras. Any other failure, including
 * one with no HTTP reply, only shows an OK dialog.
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
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.ReportarProblemaActivity;

public class LogoutErrorListener2 implements Response.ErrorListener {
    public final ReportarProblemaActivity activity;

    public LogoutErrorListener2(ReportarProblemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AlertDialog alertDialog1;
        Log.e("Error", error.toString());
        // The null check comes first, so a failure without a reply falls to the dialog branch
        // instead of throwing.
        if(error.networkResponse != null && error.networkResponse.statusCode==404){
            // finish only schedules the close, so the code below still runs and can start the next
            // activity from this one.
            activity.finish();
            Bundle extras = new Bundle();
            extras.putInt("vista", 0);
            extras.putInt("id_usuario", 0);
            extras.putString("nombreUsuario","");

            // Preferences live in a private file named after the app_name string. apply writes
            // asynchronously, so the next activity may start before the write reaches disk.
            SharedPreferences.Editor editorPreferences = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit();
            // Resets vista, id_usuario, nombreUsuario and the terms and recommendation flags to 0
            // or empty.
            editorPreferences.putInt("vista", 0);
            editorPreferences.putInt("id_usuario", 0);
            editorPreferences.putString("nombreUsuario","");
            editorPreferences.putInt("aceptoTerminos", 0);
            editorPreferences.putInt("recomendacionesMensualidad", 0);
            editorPreferences.putInt("recomendacionesManto", 0);
            editorPreferences.apply();

            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista",0);
            intent.putExtra("id_usuario",0);
            intent.putExtra("nombreUsuario", "");
            // With CLEAR_TOP and SINGLE_TOP, an existing BienvenidaActivity in the task is kept
            // and receives the intent. The activities above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }else{
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(activity);
            alertDialog1 = alertDialog2.setTitle("Inmobiliaria Ejemplo").setMessage("Ocurrio un error al cerrar sesión").create();
            alertDialog1.setButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog1.show();
        }
    }
}
