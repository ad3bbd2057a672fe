/*
 * Handles the reply to a password change on the privacy screen. Only httpCode 200 builds a
 * confirmation dialog, which cannot be cancelled and shows only its title. Its ly_close_exito
 * control empties pass_antigua, pass_nueva and pass_confirmar and then dismisses both this dialog
 * and the activity's password dialog. A malformed body or a missing httpCode shows a
 * connection-error alert instead, closed through AvisoPrivacidadDismissListener2.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.AvisoPrivacidadActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

/**
 * Shows a password-updated confirmation when the reply's httpCode is exactly 200.
 */
public class AvisoPrivacidadSuccessListener implements Response.Listener<String> {
    public final AvisoPrivacidadActivity activity;

    public AvisoPrivacidadSuccessListener(AvisoPrivacidadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Any code other than 200 does nothing, so a rejected change gives the user no
            // feedback from this listener.
            if (new JSONObject(response).getInt("httpCode") == 200) {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btnExito = (Button) dialog.findViewById(R.id.btn_registro_exito);
                titulo.setText("Contraseña actualizada");
                mensaje.setVisibility(View.GONE);
                btnExito.setVisibility(View.GONE);
                // With cancel disabled and the OK button gone, the close control wired below is
                // the only way to leave the dialog.
                dialog.setCancelable(false);
                dialog.show();

                // Empties the three password fields, then dismisses this dialog and the password dialog.
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.pass_antigua.setText("");
                        activity.pass_nueva.setText("");
                        activity.pass_confirmar.setText("");
                        // dismiss removes these dialogs rather than hiding them, unlike the hide
                        // calls used by the similar password listeners.
                        dialog.dismiss();
                        activity.dialog.dismiss();
                    }
                });
            }
        } catch (Exception ex) {
            Log.e("Error password", ex.toString());
            // Reached on any exception in the try block, including a failed findViewById cast, and
            // not only on network trouble.
            AlertDialog alerta = new AlertDialog.Builder(activity).setTitle("Desarrollos Horizonte").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new AvisoPrivacidadDismissListener2(activity));
            alerta.show();
        }
    }
}
