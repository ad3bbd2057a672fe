/*
 * Handles the server reply to a request that switches a notification on or off. When the body's
 * httpCode is 200, it shows a success dialog that cannot be cancelled, titled from activo. Its OK
 * image hands the dialog to UserRequestClickListener, which reloads the user's notification list.
 * Any other httpCode shows nothing. A reply that does not parse shows a connection-error alert.
 */
package app.historial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.R;

import org.json.JSONObject;


// Respuesta de la solicitud de suspender/activar servicio de notificaciones

public class NotificationResponseListener implements Response.Listener<String> {
    public final NotificationAdapter owner;
    /**
     * 1 selects the "activated" title; any other value selects "deactivated".
     */
    public final int activo;

    public NotificationResponseListener(NotificationAdapter owner, int activo) {
        this.owner = owner;
        this.activo = activo;
    }

    @Override
    public void onResponse(String response) {
        AlertDialog alertDialog;
        try {
            JSONObject jsonObj = new JSONObject(response);
            // The status comes from a field in the JSON body, not from the HTTP status line; a
            // missing httpCode throws into the catch.
            Integer httpCode = Integer.valueOf(jsonObj.getInt("httpCode"));
            if (httpCode.intValue() == 200) {
                Dialog dialog = new Dialog(owner.context);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView title = dialog.findViewById(R.id.titulo_mensaje);
                TextView message = dialog.findViewById(R.id.mensaje_mensaje);
                Button button = dialog.findViewById(R.id.btn_registro_exito);
                // The layout's text button and message are both hidden, so the OK image is the
                // only way to close this dialog that cannot be cancelled.
                button.setVisibility(View.GONE);
                dialog.setCancelable(false);
                title.setText(activo == 1 ? "Notificación activada" : "Notificación desactivada");
                message.setVisibility(View.GONE);
                dialog.show();
                ImageView okButton = dialog.findViewById(R.id.btn_OK_registro_exito);
                // The dialog is passed along so the click can hide it before sending the reload
                // request.
                okButton.setOnClickListener(new UserRequestClickListener(this, dialog));
            }
        } catch (Exception e) {
            Log.e("Error password", e.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            alertDialog = builder.setTitle("Ciudad Maderas").setMessage("Codigo: 1100-ExCatchCOO: " + "Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alertDialog.setButton(owner.context.getResources().getString(android.R.string.ok), new NotificationErrorDismissListener(this));
            alertDialog.show();
        }
    }
}
