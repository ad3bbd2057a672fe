/*
 * Handles the reply to a password change made on the payments list. It reaches the activity's
 * three password inputs and its dialogo field directly. On success it builds its confirmation from
 * the alert_registro_exitoso layout. A body that cannot be parsed, or one without httpCode, shows
 * a fixed connection-error alert whose button goes to ListadoPagosDismissListener.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;

import com.ralsavan.pagos.ListadoPagosActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

/**
 * Password change reply on the payments list. On an httpCode of 200, shows a confirmation that
 * only a tap on ly_close_exito closes; it also clears the three fields and hides the password
 * dialog. Other codes show nothing.
 */
public class ListadoPagosSuccessListener implements Response.Listener<String> {
    public final ListadoPagosActivity activity;

    public ListadoPagosSuccessListener(ListadoPagosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // getInt throws if httpCode is missing or not an int, so such a body goes to the catch
            // block rather than being treated as a failure code.
            int httpCode = new JSONObject(response).getInt("httpCode");

            if (httpCode == 200) {
                final Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);

                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btnOk = (Button) dialog.findViewById(R.id.btn_registro_exito);

                titulo.setText("Contraseña actualizada");
                mensaje.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
                // Non-cancelable and with its OK button hidden, the dialog can only be closed
                // through ly_close_exito, which keeps the field reset tied to closing.
                dialog.setCancelable(false);
                dialog.show();

                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.txtContraseniaActual.setText("");
                        activity.txtContraseniaNueva.setText("");
                        activity.txtContraseniaNuevaConfirmar.setText("");
                        // Both dialogs are hidden rather than dismissed, so the activity's dialogo
                        // keeps its views and can be shown again with empty fields.
                        dialog.hide();
                        activity.dialogo.hide();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Error password", e.toString());
            // A parse error gives the same connection message as a real network problem, since the
            // message is fixed.
            AlertDialog alerta = new AlertDialog.Builder(this.activity).setTitle("Desarrollos Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(this.activity.getResources().getString(android.R.string.ok), new ListadoPagosDismissListener(this.activity));
            alerta.show();
        }
    }
}
