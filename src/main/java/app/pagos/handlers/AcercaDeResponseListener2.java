/*
 * Volley success callback that parses the reply as JSON and, when its "httpCode" is 200, shows a
 * non-cancelable custom dialog announcing an updated password, with the message text and action
 * button hidden. A ClearFieldsClickListener2 is attached to that dialog's close area. Any
 * exception while parsing or building the dialog is logged and replaced by an AlertDialog whose OK
 * button uses AcercaDeDismissListener2.
 */
package app.pagos.handlers;

import android.view.View;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.ralsavan.pagos.AcercaDeActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;
import com.android.volley.Response;

public class AcercaDeResponseListener2 implements Response.Listener<String> {
    public final AcercaDeActivity activity;
    public AcercaDeResponseListener2(final AcercaDeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String o) {
        String s = (String) o;
        try {
            // A missing or non-numeric "httpCode" throws and lands in the catch, while a present
            // code other than 200 falls through with no dialog at all.
            if (new JSONObject(s).getInt("httpCode") == 200) {
                final Dialog dialog = new Dialog(this.activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                final TextView textView = (TextView)dialog.findViewById(R.id.titulo_mensaje);
                final TextView textView2 = (TextView)dialog.findViewById(R.id.mensaje_mensaje);
                final Button button = (Button)dialog.findViewById(R.id.btn_registro_exito);
                textView.setText("Contrase\u00f1a actualizada");
                textView2.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                // Back presses and outside taps do not close it, leaving the close area wired
                // below as the only control handled here.
                dialog.setCancelable(false);
                dialog.show();
                dialog.findViewById(R.id.ly_close_exito).setOnClickListener(new ClearFieldsClickListener2(this, dialog));
            }
        }
        catch (Exception ex) {
            Log.e("Error password", ex.toString());
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            final AlertDialog alertDialog = builder.setTitle("Ciudad Maderas").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            alertDialog.setButton(this.activity.getResources().getString(android.R.string.ok), new AcercaDeDismissListener2(this));
            alertDialog.show();
        }
    }
}
