/*
 * Handles the reply to the FAQ screen's password change. The reply string is parsed as JSON. When
 * its "httpCode" is 200, a non-cancelable success dialog is shown, and its close area runs
 * ClearFieldsClickListener5 with this listener and the dialog. Any other code does nothing. Any
 * exception, such as a body that is not JSON, shows a connection-error alert whose OK button uses
 * DismissTerminosDialogListener.
 */
package app.pagos.handlers;

import android.view.View;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.FAQActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class FaqPasswordResponseListener implements Response.Listener {
    public final FAQActivity activity;

    public FaqPasswordResponseListener(FAQActivity faqActivity) {
        this.activity = faqActivity;
    }

    @Override
    public void onResponse(Object obj) {
        String str = (String) obj;
        try {
            // The code is read from the JSON body, not the HTTP status. A missing "httpCode" key
            // throws and lands in the catch.
            if (Integer.valueOf(new JSONObject(str).getInt("httpCode")).intValue() == 200) {
                Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView tv = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView tv2 = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button button = (Button) dialog.findViewById(R.id.btn_registro_exito);
                tv.setText("Contraseña actualizada");
                // Only the title remains visible. The message line and success button are hidden,
                // so the close area is the only way out.
                tv2.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                dialog.setCancelable(false);
                dialog.show();

                // The lookup works only because setContentView ran first; before that,
                // findViewById on the dialog finds nothing.
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(
                        new ClearFieldsClickListener5(this, dialog)
                );
            }
        } catch (Exception e) {
            Log.e("Error password", e.toString());

            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Villa Robles").setMessage(
                    "Codigo: 1100-ExCatchCOO: Error al conectar con el servidor," +
                            " la conexión de tu red no es confiable, intentalo más tarde"
            ).create();
            dialog.setButton(activity.getResources().getString(android.R.string.ok),
                    new DismissTerminosDialogListener(
                            this
                    ));
            dialog.show();
        }
    }
}
