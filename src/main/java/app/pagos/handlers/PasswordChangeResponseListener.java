/*
 * Handles the password-change reply. When the JSON "httpCode" is 200, it shows a success dialog
 * with only its header text; any other code does nothing. A reply that cannot be parsed shows a
 * generic connection-error alert.
 */
package app.pagos.handlers;

import android.view.View;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TipoPagosCMActivity;

import org.json.JSONObject;

public class PasswordChangeResponseListener implements Response.Listener {
    public final TipoPagosCMActivity activity;

    public PasswordChangeResponseListener(TipoPagosCMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object rseponse) {
        // The listener is raw, so the body arrives as Object and is cast back to the String that
        // Volley delivers.
        String response = (String) rseponse;

        try {

            JSONObject jsonObject = new JSONObject(response);
            int httpCode = jsonObject.getInt("httpCode");

            if (httpCode == 200) {

                final Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);

                TextView texto_header = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView texto_body = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btn_ok = (Button) dialog.findViewById(R.id.btn_registro_exito);

                texto_header.setText("Contraseña actualizada");
                texto_body.setVisibility(View.GONE);
                btn_ok.setVisibility(View.GONE);
                // With the body text and OK button hidden and cancelling disabled, the
                // ly_close_exito view is the only way to close this dialog.
                dialog.setCancelable(false);
                dialog.show();

                // The close handler is attached after show and is given both this listener and the
                // dialog it belongs to.
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(new ClearReferenceFormClickListener( this , dialog ));

            }

        } catch (Exception e) {
            Log.e("Error password", e.toString());
            AlertDialog alerta = new AlertDialog.Builder(this.activity).setTitle("Residencial Pinar").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            // The error alert is closed through its own dismiss listener, separate from the
            // success dialog's handler.
            alerta.setButton(this.activity.getResources().getString(android.R.string.ok), new ReferenceDismissListener( this ));
            alerta.show();
        }
    }
}
