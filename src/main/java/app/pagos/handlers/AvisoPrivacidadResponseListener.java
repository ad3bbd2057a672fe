/*
 * Reads the server's JSON reply to an update sent from AvisoPrivacidadActivity. When the reply's
 * httpCode is above 200, it shows a non-cancelable "Dato actualizado." dialog whose close icon is
 * handled by AvisoPrivacidadDialogClickListener; at 200 or below nothing is shown. Any exception,
 * including a non-JSON body or a missing httpCode, ends in a generic connection-error alert.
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

import com.ralsavan.pagos.AvisoPrivacidadActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

import com.android.volley.Response;

public class AvisoPrivacidadResponseListener implements Response.Listener<String> {

    public final AvisoPrivacidadActivity activity;
    public final SharedPreferences preferences;

    @Override
    public void onResponse(String response) {
        String arg0 = (String) response;

        try {
            JSONObject res = new JSONObject(arg0);
            int httpCode = res.getInt("httpCode");

            if (httpCode > 200) {
                final Dialog dialog;

                dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView titulodialog = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensajedialog = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btnError = (Button) dialog.findViewById(R.id.btn_registro_exito);

                btnError.setVisibility(View.GONE);
                titulodialog.setText("Dato actualizado.");
                mensajedialog.setVisibility(View.GONE);

                // Back presses and outside taps cannot close the dialog, so the close icon wired
                // below is the only way out.
                dialog.setCancelable(false);
                dialog.show();

                ((ImageView) dialog.findViewById(R.id.btn_OK_registro_exito)).setOnClickListener(
                        new AvisoPrivacidadDialogClickListener(this, dialog)
                );

            }

        } catch (Exception ex) {

            Log.e("Error", ex.toString());

            AlertDialog alertDialogD = new AlertDialog.Builder(this.activity).create();
            alertDialogD.setTitle("Desarrollos Horizonte");
            alertDialogD.setMessage(
                    "Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde"
            );

            // The OK button is handled by a DismissPagosListener built with this listener.
            alertDialogD.setButton(
                    this.activity.getResources().getString(android.R.string.ok),
                    new DismissPagosListener(this)
            );

            alertDialogD.show();

        }

    }

    public AvisoPrivacidadResponseListener(AvisoPrivacidadActivity avisoPrivacidadActivity, SharedPreferences preferences) {
        this.activity = avisoPrivacidadActivity;
        this.preferences = preferences;
    }
}
