/*
 * Handles the password-change reply, which is parsed as JSON. Only an httpCode of exactly 200
 * shows a non-cancelable dialog titled "Contraseña actualizada", with its message and button
 * hidden. Its ly_close_exito area is wired to ClearFieldsSendClickListener, and other codes do
 * nothing visible. Any exception, such as non-JSON text or a missing httpCode, is logged and
 * replaced by a connection alert whose OK button uses ReferenciasDismissListener.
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
import com.ralsavan.pagos.ReportarProblemaActivity;

import org.json.JSONObject;


public class PasswordUpdateListener implements Response.Listener<String> {
    public final ReportarProblemaActivity activity;

    public PasswordUpdateListener(ReportarProblemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj; obj = new JSONObject(response);
            Integer httpCode;
            // getInt throws JSONException when the key is missing or cannot be read as a number,
            // which lands in the catch below.
            httpCode = obj.getInt("httpCode");

            // The Integer is unboxed, so this is a numeric test: 200 passes and 201 does not.
            if(httpCode == 200){
                final Dialog dialog; dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView tittle; tittle = (TextView)dialog.findViewById(R.id.titulo_mensaje);
                TextView message; message = (TextView)dialog.findViewById(R.id.mensaje_mensaje);
                Button btnExit; btnExit = (Button)dialog.findViewById(R.id.btn_registro_exito);

                tittle.setText("Contraseña actualizada");
                message.setVisibility(View.GONE);
                btnExit.setVisibility(View.GONE);
                // With cancel disabled, only the close area wired below ends the dialog.
                dialog.setCancelable(false);
                dialog.show();
                // The whole close area receives the click; its listener gets this handler and the
                // dialog.
                View btnImg; btnImg = dialog.findViewById(R.id.ly_close_exito);
                btnImg.setOnClickListener(new ClearFieldsSendClickListener(this, dialog));
            }
        }catch (Exception ex){
            Log.e("Error password", ex.toString());
            AlertDialog alerta; alerta = new AlertDialog.Builder(
                    activity).setTitle("Residencial Aurora")
                    .setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new ReferenciasDismissListener(this));
            alerta.show();
        }
    }

}
