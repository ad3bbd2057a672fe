/*
 * Handles the server reply to a registration request. It reads the integer httpCode from the JSON
 * reply. When the code is above 200, it logs the completed registration through the activity and
 * shows a non-cancelable success dialog whose two controls get their own listeners. Any exception,
 * such as an unparsable body or a missing httpCode, produces an alert with a fixed connection
 * message and an OK button.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Response;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.RegistroActivity;

import org.json.JSONObject;

public class RegistroResponseHandler implements Response.Listener<String> {
    public final RegistroActivity activity;

    public RegistroResponseHandler(RegistroActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void onResponse(String o) {
        String response = (String) o;
        try {
            Integer codigo = Integer.valueOf(new JSONObject(response).getInt("httpCode"));
            // Only codes above 200 open the dialog: httpCode 201 shows it, while 200 or lower
            // leaves the screen unchanged and shows no message.
            if (codigo.intValue() > 200) {
                this.activity.logCompleteRegistration("Completar registro", this.activity.userName, this.activity.password);
                final Dialog errorDialog = new Dialog(this.activity);
                errorDialog.setContentView(R.layout.alert_registro_exitoso);
                Button btn_registro_exito = (Button) errorDialog.findViewById(R.id.btn_registro_exito);
                // Not cancelable, so back presses and outside taps leave it open.
                errorDialog.setCancelable(false);
                errorDialog.show();
                ((ImageView) errorDialog.findViewById(R.id.btn_OK_registro_exito)).setOnClickListener(new BienvenidaCloseListener(this, errorDialog));
                btn_registro_exito.setOnClickListener(new BienvenidaButtonListener(this, errorDialog));
            }
        } catch (Exception e) {
            // Also reached if logCompleteRegistration or the dialog setup throws, not only on JSON
            // errors.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            AlertDialog alert = builder.setTitle("Ciudad Maderas").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alert.setButton(this.activity.getResources().getString(android.R.string.ok), new GenericDismissListener(this));
            alert.show();
        }

    }
}
