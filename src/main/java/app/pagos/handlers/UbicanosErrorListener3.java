/*
 * Volley error handler that ignores the error's details and shows the same connection-error alert,
 * with code 5800, for every failure.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ralsavan.pagos.UbicanosActivity;

public class UbicanosErrorListener3 implements Response.ErrorListener {

    public final UbicanosActivity activity;

    public UbicanosErrorListener3(UbicanosActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing is read from error, so timeouts, server errors and parse failures all look alike
        // to the user.
        AlertDialog alerta = new AlertDialog.Builder(activity).setTitle("Desarrollos Ejemplo").setMessage(
                "Codigo: 5800: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
        // The OK button only dismisses the alert; no retry is started.
        alerta.setButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alerta.show();

    }
}
