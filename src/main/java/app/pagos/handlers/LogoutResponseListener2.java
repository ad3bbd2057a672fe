/*
 * Handles the reply to a logout request without reading its content: it finishes the current
 * screen, overwrites the stored session values in the app's SharedPreferences with 0 or an empty
 * string, and starts BienvenidaActivity carrying the same reset values. An exception in any of
 * these steps is logged and reported in an AlertDialog whose OK button is handled by
 * ReportarProblemaDismissListener6.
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
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.ReportarProblemaActivity;


/** Listener para procesar el resultado de cerrar sesion */
public class LogoutResponseListener2 implements Response.Listener {

    /** Referencia a la actividad que contruyo el listener */
    public final ReportarProblemaActivity activity;

    /** Inicializa la actividad que va a construir el listener */
    public LogoutResponseListener2(ReportarProblemaActivity activity) {
        this.activity = activity;
    }

    /** Metodo llamado cuando se recibe la respuesta desde el servicio.
     * Al recibir la respuesta se cierra la sesion */
    @Override
    public void onResponse(Object response) {
        String responseString = (String) response;

        try {
            // finish() only schedules the activity to close, so the code below still runs and can
            // use it as a Context.
            this.activity.finish();

            Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            bundle.putString("nombreUsuario", "");

            //Salvando Preferencias
            String currentActivity = activity.getResources().getString(R.string.app_name);
            // The file name is the app_name string resource, opened in private mode; all six keys
            // are reset together in one editor.
            SharedPreferences prefs = activity.getSharedPreferences(currentActivity, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor;
            editor = prefs.edit();
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0);
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // apply() updates the in-memory values at once and writes to disk in the background
            // without reporting failure.
            editor.apply();

            Intent intent = new Intent(this.activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // If a BienvenidaActivity is already in the task, the screens above it are cleared and
            // that instance gets the intent in onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        } catch (Exception ex) {
            Log.e("Error" ,ex.toString());

            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(this.activity);
            AlertDialog alert = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet").create();
            alert.setButton(this.activity.getResources().getString(android.R.string.ok), new ReportarProblemaDismissListener6(this));
            alert.show();
        }
    }
}
