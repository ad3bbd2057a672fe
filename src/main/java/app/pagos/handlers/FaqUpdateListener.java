/*
 * Handles the FAQ update reply by parsing the string as JSON. When its httpCode is above 200, it
 * shows a non-cancelable dialog titled "Dato actualizado." whose close image runs FaqOpenListener;
 * a code of 200 or less changes nothing on screen. Any exception while parsing or building the
 * dialog, including a missing httpCode, is logged. It is then replaced by a connection alert whose
 * OK button uses FaqDismissListener.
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
import com.ralsavan.pagos.FAQActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;


public class FaqUpdateListener implements Response.Listener<String> {
    public final FAQActivity activity;
    public final SharedPreferences prefs;

    public FaqUpdateListener(FAQActivity faqActivity, SharedPreferences activityPrefs) {
        activity = faqActivity;
        prefs = activityPrefs;
    }

    @Override
    public void onResponse(String response) {
        try{
            JSONObject obj; obj = new JSONObject(response);

            // For example, httpCode 201 shows the dialog, while 200 shows nothing.
            if(obj.getInt("httpCode") > 200){
                final Dialog dialog; dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView tittle; tittle = (TextView)dialog.findViewById(R.id.titulo_mensaje);
                TextView message; message = (TextView)dialog.findViewById(R.id.mensaje_mensaje);
                Button btnExit; btnExit = (Button)dialog.findViewById(R.id.btn_registro_exito);
                btnExit.setVisibility(View.GONE);
                tittle.setText("Dato actualizado.");
                message.setVisibility(View.GONE);
                // Back presses and outside touches cannot close it, which leaves the close image
                // wired below as the way out.
                dialog.setCancelable(false);
                dialog.show();
                // Looked up after show(); its listener receives this handler and the dialog.
                ImageView imgExit; imgExit=(ImageView)dialog.findViewById(R.id.btn_OK_registro_exito);

                imgExit.setOnClickListener(new FaqOpenListener(this, dialog));
            }
        }catch (Exception ex){
            Log.e("Error", ex.toString());
            AlertDialog alerta; alerta = new AlertDialog.Builder(
                    activity).setTitle("Residencial Aurora")
                    .setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new FaqDismissListener(this));
            alerta.show();
        }
    }

}
