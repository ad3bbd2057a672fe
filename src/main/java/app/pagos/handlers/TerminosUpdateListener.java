/*
 * Handles the server reply after TerminosCondicionesActivity updates a value. The reply is parsed
 * as JSON, and its integer "httpCode" decides the outcome. Above 200, a non-cancelable dialog
 * titled "Dato actualizado." is shown, with its message and extra button hidden, and
 * TerminosCondicionesClickListener closes it. A reply that is not JSON or has no integer
 * "httpCode" shows a connection error alert, which TerminosCondicionesDismissListener closes.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TerminosCondicionesActivity;

import org.json.JSONObject;

public class TerminosUpdateListener implements Response.Listener<String> {
    public final TerminosCondicionesActivity activity;
    public final SharedPreferences preferences;

    public TerminosUpdateListener(TerminosCondicionesActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject error = new JSONObject(response);
            int httpCode = error.getInt("httpCode");
            // Example: an httpCode of 201 shows the dialog, while 200 or below shows nothing and
            // raises no alert.
            if(httpCode > 200) {
                final Dialog dialog;
                dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView tituloMensaje = dialog.findViewById(R.id.titulo_mensaje);
                TextView mensajeMensaje = dialog.findViewById(R.id.mensaje_mensaje);
                Button btnRegistroOk = dialog.findViewById(R.id.btn_registro_exito);
                // Only the title and the OK image stay visible; the layout's extra button and
                // message are hidden.
                btnRegistroOk.setVisibility(View.GONE);
                tituloMensaje.setText("Dato actualizado.");
                mensajeMensaje.setVisibility(View.GONE);
                // Because the dialog is not cancelable, the back key or an outside tap cannot
                // close it. It closes only through the OK image's listener set below.
                dialog.setCancelable(false);
                dialog.show();
                ImageView btnOk = dialog.findViewById(R.id.btn_OK_registro_exito);
                btnOk.setOnClickListener(new TerminosCondicionesClickListener(this, dialog));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
            AlertDialog alertDialogA = alertDialog.create();
            alertDialogA.setTitle("Ciudad Maderas");
            alertDialogA.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialogA.setButton(this.activity.getResources().getString(android.R.string.ok), new TerminosCondicionesDismissListener(this.activity));
            alertDialogA.show();
        }
    }
}
