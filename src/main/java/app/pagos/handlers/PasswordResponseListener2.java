/*
 * Handles the server's JSON reply to a password change sent from TutorialActivity. An httpCode of
 * exactly 200 shows a non-cancelable "Contraseña actualizada" dialog whose close area runs
 * ClearFieldsClickListener4; any other code shows nothing. An exception, such as a non-JSON body
 * or a missing httpCode, is logged and followed by a generic connection-error alert.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TutorialActivity;

import org.json.JSONObject;

import com.android.volley.Response;

public class PasswordResponseListener2 implements Response.Listener<String> {

    public final TutorialActivity activity;

    public PasswordResponseListener2(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public void onResponse(String response) {
        String arg0 = (String) response;

        try {
            JSONObject res = new JSONObject(arg0);
            // getInt throws JSONException when httpCode is absent or cannot be read as an int,
            // which sends control to the catch.
            Integer httpCode = Integer.valueOf(res.getInt("httpCode"));

            if (httpCode.intValue() == 200) {
                Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);

                TextView titulodialog = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensajedialog = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btnError = (Button) dialog.findViewById(R.id.btn_registro_exito);

                titulodialog.setText("Contraseña actualizada");
                mensajedialog.setVisibility(View.GONE);
                btnError.setVisibility(View.GONE);

                // The dialog is not cancelable, so ly_close_exito is the only way to close it.
                dialog.setCancelable(false);
                dialog.show();

                // The whole ly_close_exito area takes the click, and its handler is given this
                // listener and the dialog.
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(
                        new ClearFieldsClickListener4(this, dialog)
                );
            }

        } catch (Exception ex) {

            Log.e("Error password", ex.toString());

            AlertDialog alertDialogD = new AlertDialog.Builder(this.activity).create();
            alertDialogD.setTitle("Desarrollos Horizonte");
            alertDialogD.setMessage(
                    "Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde"
            );

            // The OK button is handled by a DismissPasswordDialogListener built with this
            // listener.
            alertDialogD.setButton(
                    this.activity.getResources().getString(android.R.string.ok),
                    new DismissPasswordDialogListener(this)
            );

            alertDialogD.show();

        }
    }

}
