/*
 * Parses the reply to a password change as JSON and reads its integer httpCode. Exactly 200 shows
 * a non-cancelable success dialog from alert_registro_exitoso, with the message text and continue
 * button hidden and the ly_close_exito view wired to ClearFormClickListener; any other code does
 * nothing visible. Invalid JSON, a missing httpCode or a missing view throws into the catch, which
 * logs it and shows an AlertDialog closed by CloseDialogListener.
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
import com.ralsavan.pagos.TerminosCondicionesActivity;

import org.json.JSONObject;

/** Listener que se llama cuando se recibe respuesta del servicio al intentar cambiar la contrasena */
public class PasswordChangeResponseListener2 implements Response.Listener {

    /** Referencia a la actividad que construyo el listener */
    public final TerminosCondicionesActivity activity;

    /** Inicializa la actividad que va a usar el listener */
    public PasswordChangeResponseListener2(TerminosCondicionesActivity activity) {
        this.activity = activity;
    }

    /** Metodo llamado cuando se recibe la respuesta desde el servicio */
    @Override
    public void onResponse(Object response) {
        String responseString = (String) response;

        try {
            JSONObject resp = new JSONObject(responseString);
            // getInt throws JSONException when httpCode is absent or not numeric.
            int httpCode = resp.getInt("httpCode");

            // Only exactly 200 counts: 201 or 400 skips the dialog and leaves no message.
            if(httpCode==200) {
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);

                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btnContinuar = (Button) dialog.findViewById(R.id.btn_registro_exito);

                titulo.setText("Contraseña actualizada");
                mensaje.setVisibility(View.GONE);
                btnContinuar.setVisibility(View.GONE);

                // Back and outside touches cannot close the dialog, so ly_close_exito is its only
                // way out.
                dialog.setCancelable(false);

                dialog.show();

                View button = dialog.findViewById(R.id.ly_close_exito);
                button.setOnClickListener(new ClearFormClickListener(this, dialog));
            }
        } catch (Exception ex) {
            Log.e("Error password", ex.toString());
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity);
            AlertDialog alert = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alert.setButton(activity.getResources().getString(android.R.string.ok), new CloseDialogListener(this));
            alert.show();
        }
    }
}
