/*
 * Handles the reply to accepting the terms, which is parsed as JSON. An httpCode above 200 shows a
 * non-cancelable dialog titled "Dato actualizado.", whose close image runs
 * AceptarTerminosClickListener with this handler and the dialog. A code of 200 or lower leaves the
 * screen unchanged. Parsing errors, a missing httpCode or any other exception are logged and shown
 * as a connection alert, dismissed through AceptarTerminosDismissListener.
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
import com.ralsavan.pagos.AceptarTerminosActivty;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class TermsUpdateListener implements Response.Listener<String> {
    public final AceptarTerminosActivty activity;
    public final SharedPreferences prefs;

    public TermsUpdateListener(AceptarTerminosActivty aceptarTerminosActivty, SharedPreferences activityPrefs) {
        activity = aceptarTerminosActivty;
        prefs = activityPrefs;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);

            // For example, httpCode 201 or 400 shows the dialog, and 200 does not.
            if (obj.getInt("httpCode") > 200) {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView txtTittle = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView txtMessage = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btnExit = (Button) dialog.findViewById(R.id.btn_registro_exito);
                // The message and button of the shared layout are hidden, leaving only the title
                // and the close image.
                btnExit.setVisibility(View.GONE);
                txtTittle.setText("Dato actualizado.");
                txtMessage.setVisibility(View.GONE);
                // Back presses and outside touches cannot cancel it, so the close image listener
                // is the way out.
                dialog.setCancelable(false);
                dialog.show();
                // The content view was set before show(), so this lookup finds the image.
                ImageView imgExit = (ImageView) dialog.findViewById(R.id.btn_OK_registro_exito);

                imgExit.setOnClickListener(new AceptarTerminosClickListener(this, dialog));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog alerta = new AlertDialog.Builder(
                    activity).setTitle("Residencial Aurora").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new AceptarTerminosDismissListener(this));
            alerta.show();

        }
    }

}
