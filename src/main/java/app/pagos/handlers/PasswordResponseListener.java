/*
 * Handles the reply to a password change sent from UbicanosActivity. A JSON httpCode of exactly
 * 200 opens a non-cancelable dialog titled as a password update, and its close area is wired to
 * ClearFieldsClickListener3. Any failure while parsing or building that dialog shows a
 * connection-error alert instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.UbicanosActivity;

import org.json.JSONObject;

public class PasswordResponseListener implements Response.Listener<String> {

    public final UbicanosActivity activity;

    public PasswordResponseListener(final UbicanosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String strResponse) {
        try {
            JSONObject jObj = new JSONObject(strResponse);
            Integer httpCode = Integer.valueOf(jObj.getInt("httpCode"));
            // Only 200 counts as success; any other code, such as 201, gets no message at all.
            if (httpCode == 200) {
                Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView tituloMensaje = dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = dialog.findViewById(R.id.mensaje_mensaje);
                Button ocultar = dialog.findViewById(R.id.btn_registro_exito);
                tituloMensaje.setText("Contraseña actualizada");
                // The message and button are hidden and back is disabled, so the ly_close_exito
                // area wired below is the only way to close the dialog.
                mensaje.setVisibility(View.GONE);
                ocultar.setVisibility(View.GONE);
                dialog.setCancelable(false);

                dialog.show();
                // The lookup happens after show; if the view is missing, the call throws and the
                // catch shows the error alert over the open dialog.
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(new ClearFieldsClickListener3(this, dialog));
            }
        } catch (Exception e) {
            Log.e("Error password", e.toString());
            // A non-JSON reply, a missing httpCode or a missing view all end here; the alert's OK
            // button is handled by DismissDialogListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alert = builder.setTitle("Ciudad Maderas").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alert.setButton(activity.getResources().getString(android.R.string.ok), new DismissDialogListener(this));
            alert.show();
        }
    }
}
