/*
 * Reacts to the reply of an update sent from AdminReferenciasActivity. When the JSON httpCode is
 * above 200, it shows a non-cancelable confirmation dialog whose OK image is handled by
 * AdminReferenciasDialogClickListener. Any parse or view failure shows a connection-error alert
 * instead.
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
import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class AdminReferenciasUpdateListener implements Response.Listener<String> {

    public final AdminReferenciasActivity activity;
    public final SharedPreferences preferences;

    public AdminReferenciasUpdateListener(final AdminReferenciasActivity activy, final SharedPreferences preferences) {
        this.activity = activy;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(String strResponse) {
        try {
            JSONObject jObj = new JSONObject(strResponse);
            int httpCode = jObj.getInt("httpCode");
            boolean success = false;
            // A code above 200, for example 201, counts as success; 200 or lower shows nothing.
            if (httpCode > 200){
                success = true;
            }
            if (success) {
                Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView tituloMensaje = dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = dialog.findViewById(R.id.mensaje_mensaje);
                Button btn = dialog.findViewById(R.id.btn_registro_exito);
                tituloMensaje.setText("Dato actualizado.");
                // The text button and message are hidden, and back is disabled below, so the OK
                // image wired after show is the only way out.
                btn.setVisibility(View.GONE);
                mensaje.setVisibility(View.GONE);
                dialog.setCancelable(false);

                dialog.show();
                ImageView okBtn = dialog.findViewById(R.id.btn_OK_registro_exito);
                // The click handler receives both this listener and the dialog it must act on.
                okBtn.setOnClickListener(new AdminReferenciasDialogClickListener(this, dialog));

            }

        } catch (Exception e) {
            Log.e("Error", e.toString());
            // A non-JSON reply, a missing httpCode key or a missing view all end here in a modal
            // alert. Its OK button uses DismissAdminListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alert = builder.setTitle("Ciudad Maderas").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alert.setButton(activity.getResources().getString(android.R.string.ok), new DismissAdminListener(this));
            alert.show();
        }
    }
}
