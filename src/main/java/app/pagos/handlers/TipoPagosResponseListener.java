/*
 * Handles the reply to a payment type update. The httpCode in the JSON body selects the result:
 * values above 200 open a non-cancelable dialog titled as updated, with its OK view wired to
 * TipoPagosClickListener, while 200 or less does nothing. Unparseable replies log the exception
 * and show a connection error alert. The preferences passed in are kept as a field; this method
 * does not read them.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TipoPagosCMActivity;

import org.json.JSONObject;

public class TipoPagosResponseListener implements Response.Listener {
    public final TipoPagosCMActivity activity;
    public final SharedPreferences preferences;

    public TipoPagosResponseListener(TipoPagosCMActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        try {
            // Example: httpCode 201 shows the dialog; 200 and 100 fall through with no feedback.
            if (new JSONObject(responseText).getInt("httpCode") > 200) {
                final Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView titulo = dialog.findViewById(R.id.titulo_mensaje);
                TextView mensajeA = dialog.findViewById(R.id.mensaje_mensaje);
                Button btnBack = dialog.findViewById(R.id.btn_registro_exito);
                // The shared success layout is trimmed to its title; the back button and message
                // are hidden.
                btnBack.setVisibility(View.GONE);
                titulo.setText("Dato actualizado.");
                mensajeA.setVisibility(View.GONE);
                dialog.setCancelable(false);
                dialog.show();
                // The OK view has a different id from the hidden button, so the dialog can still
                // be closed.
                dialog.findViewById(R.id.btn_OK_registro_exito).setOnClickListener(new TipoPagosClickListener(this, dialog));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            // The error dialog is prepared and shown.
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new TipoPagosDismissListener(this));
            dialog.show();
        }
    }
}
