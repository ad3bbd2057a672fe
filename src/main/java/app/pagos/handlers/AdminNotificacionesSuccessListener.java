/*
 * Handles the server reply to a password change made from the notifications admin screen. On
 * httpCode 200 it builds a confirmation from alert_registro_exitoso that shows only the title.
 * Closing it through ly_close_exito resets the activity's three password inputs and hides the
 * activity's own dialog. Any other code shows nothing. A malformed body or a missing httpCode
 * shows a connection-error alert whose OK button goes to AdminNotificacionesDismissListener.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.AdminNotificacionesActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

/**
 * Shows a "password updated" notice when the response JSON carries httpCode 200.
 */
public class AdminNotificacionesSuccessListener implements Response.Listener<String> {
    public final AdminNotificacionesActivity activity;

    public AdminNotificacionesSuccessListener(AdminNotificacionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            // getInt throws when httpCode is missing or cannot be read as an int, which sends
            // control to the catch block.
            Integer httpCode = responseJson.getInt("httpCode");
            // Integer.equals with the boxed literal compares values, so 200 matches however it was
            // boxed.
            if (httpCode.equals(200)) {
                final Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView msg1 = dialog.findViewById(R.id.titulo_mensaje);
                TextView msg2 = dialog.findViewById(R.id.mensaje_mensaje);
                Button btnOK = dialog.findViewById(R.id.btn_registro_exito);
                msg1.setText("Contraseña actualizada");
                msg2.setVisibility(View.GONE);
                btnOK.setVisibility(View.GONE);
                // Back presses and outside taps cannot close it, and the OK button is hidden, so
                // ly_close_exito is the only way out.
                dialog.setCancelable(false);
                dialog.show();
                // Closing empties the three password fields and hides both dialogs.
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.txtCurrentPassword.setText("");
                        activity.txtNewPassword.setText("");
                        activity.txtConfirmPassword.setText("");
                        // hide keeps both dialogs and their views alive instead of dismissing
                        // them, so the activity's dialog can be shown again with empty fields.
                        dialog.hide();
                        activity.dialog.hide();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Error password", e.toString());
            // The text is fixed, so a malformed body and a missing httpCode produce the same
            // message.
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Bosque Alto").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new AdminNotificacionesDismissListener(this.activity));
            dialog.show();
        }
    }
}
