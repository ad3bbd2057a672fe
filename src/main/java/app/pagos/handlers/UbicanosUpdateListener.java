/*
 * Reports the result of an update request from UbicanosActivity. If the reply's httpCode is above
 * 200, it shows the alert_registro_exitoso dialog titled "Dato actualizado.". In that dialog, only
 * the OK image, handled by UbicanosOkClickListener, can close it. Parse failures and other
 * exceptions show an OK alert dismissed by UbicanosDismissListener5.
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
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.UbicanosActivity;

import org.json.JSONObject;

public class UbicanosUpdateListener implements Response.Listener {

    public final UbicanosActivity activity;
    /**
     * Held by this listener but not read in onResponse.
     */
    public final SharedPreferences preferences;

    public UbicanosUpdateListener(UbicanosActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(Object o) {

        String response = (String) o;
        AlertDialog alertDialog;

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only codes above 200 show the dialog: httpCode 201 shows it, while 200 or lower
            // shows nothing.
            if (jsonObject.getInt("httpCode") > 200) {
                Dialog alert_registro_exitoso = new Dialog(activity);

                alert_registro_exitoso.setContentView(R.layout.alert_registro_exitoso);

                TextView titulo_mensaje = (TextView) alert_registro_exitoso.findViewById(R.id.titulo_mensaje);

                TextView mensaje_mensaje = (TextView) alert_registro_exitoso.findViewById(R.id.mensaje_mensaje);

                Button btn_registro_exito = (Button) alert_registro_exitoso.findViewById(R.id.btn_registro_exito);
                btn_registro_exito.setVisibility(View.GONE);

                titulo_mensaje.setText("Dato actualizado.");

                mensaje_mensaje.setVisibility(View.GONE);

                // Non-cancelable, so back or an outside tap cannot close the dialog; the OK image
                // is the only exit.
                alert_registro_exitoso.setCancelable(false);

                alert_registro_exitoso.show();


                // The OK view is looked up after show() and gets its listener in this same
                // callback. Touches are handled later on the same thread.
                ImageView btn_OK_registro_exito = (ImageView) alert_registro_exitoso.findViewById(R.id.btn_OK_registro_exito);

                btn_OK_registro_exito.setOnClickListener(new UbicanosOkClickListener(this, alert_registro_exitoso));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this.activity);
            alertDialog = alertDialog2.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alertDialog.setButton(this.activity.getResources().getString(android.R.string.ok), new UbicanosDismissListener5(this));
            alertDialog.show();
        }
    }
}
