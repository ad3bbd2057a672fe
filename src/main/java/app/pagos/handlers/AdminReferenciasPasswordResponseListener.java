/*
 * Handles the reply to a password change request. The body is parsed as JSON and its httpCode
 * field, not the transport status, decides the outcome: 200 opens a non-cancelable confirmation
 * dialog that is closed through ClearFieldsClickListener, and any other code shows nothing. A
 * parse failure or a missing httpCode opens an alert instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class AdminReferenciasPasswordResponseListener implements com.android.volley.Response.Listener<String> {
    public final AdminReferenciasActivity activity;

    public AdminReferenciasPasswordResponseListener(AdminReferenciasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        String responseText = (String) response;

        try {
            JSONObject responseJson = new JSONObject(responseText);
            // getInt throws if httpCode is absent or not numeric, which lands in the catch block.
            Integer httpCode = responseJson.getInt("httpCode");
            if (httpCode.equals(200)) {
                final Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView msg1 = dialog.findViewById(R.id.titulo_mensaje);
                TextView msg2 = dialog.findViewById(R.id.mensaje_mensaje);
                Button btnOK = dialog.findViewById(R.id.btn_registro_exito);
                msg1.setText("Contraseña actualizada");
                // The shared success layout is reused: its secondary text and button are hidden,
                // leaving only the title.
                msg2.setVisibility(View.GONE);
                btnOK.setVisibility(View.GONE);
                // Back presses and outside taps cannot close it, so the ly_close_exito view is the
                // only way out.
                dialog.setCancelable(false);
                dialog.show();
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(new ClearFieldsClickListener(this, dialog));
            }
        } catch (Exception e) {
            Log.e("Error password", e.toString());
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new AdminReferenciasDismissListener(this));
            dialog.show();
        }
    }
}
