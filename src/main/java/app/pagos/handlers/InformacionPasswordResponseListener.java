/*
 * Handles the password-change reply on the general-information screen. The body's "httpCode" is
 * read. For 200, a success dialog that can't be cancelled is shown, with its message and button
 * hidden and its close area tied to a ResetFieldsOnClickListener. Invalid JSON or a missing or
 * non-numeric code leads to a connection-error alert instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;

import com.ralsavan.pagos.InformacioGeneralActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class InformacionPasswordResponseListener implements Response.Listener<String> {

    public final InformacioGeneralActivity activity;

    public InformacionPasswordResponseListener(InformacioGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String o) {
        String response = (String) o;
        try {
            // getInt also accepts a numeric string, for example "200". Any value other than 200
            // falls through with no dialog and no alert, so the user sees nothing.
            Integer httpCode = (new JSONObject(response)).getInt("httpCode");
            if (httpCode == 200) {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button d = (Button) dialog.findViewById(R.id.btn_registro_exito);
                // Only the title is set. The message view and the button are hidden, so the close
                // area is the remaining control.
                titulo.setText("Contraseña actualizada");
                mensaje.setVisibility(View.GONE);
                d.setVisibility(View.GONE);

                // Para que no se cierre el Dialog al tocar fuera
                dialog.setCancelable(false);

                dialog.show();
                // The close view can be found after show() because setContentView already inflated
                // the layout into the dialog.
                View closeX = dialog.findViewById(R.id.ly_close_exito);
                closeX.setOnClickListener(new ResetFieldsOnClickListener(this, dialog));
            }
        } catch(Exception e){
            Log.e("Error password", e.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            dialog.setButton(activity.getResources().getString(android.R.string.ok), new InformacionPasswordDismissListener(this));
            dialog.show();
        }
    }
}
