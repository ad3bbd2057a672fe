/*
 * Volley success handler for a data update on the payments list screen. It parses the String
 * response as JSON. When httpCode is above 200, it asks the activity to look up the user's phone
 * again and shows a non-cancelable dialog announcing the update, whose OK image goes to
 * ListadoPagosDismissClickListener. A reply that is not a JSON object or lacks httpCode, or any
 * exception on that path, shows a generic connection-error alert instead.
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

import com.ralsavan.pagos.ListadoPagosActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class ListadoPagosResponseListener implements Response.Listener {

    public final ListadoPagosActivity activity;
    public final SharedPreferences preferences;

    public ListadoPagosResponseListener(ListadoPagosActivity activity, SharedPreferences preferences){
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(Object response) {
        String r = (String) response;
        try {
            JSONObject respuesta =  new JSONObject(r);

            // Only codes above 200 take this path: 201 refreshes the phone and shows the dialog,
            // while 200 or less does nothing.
            if(respuesta.getInt("httpCode") > 200){
                // The phone lookup starts before the dialog is built, using the id under idUsuario
                // in preferences, or 0 when it is missing.
                ListadoPagosActivity.consultarTelefonoUsuario(activity, preferences.getInt("idUsuario", 0));

                // Informar de los datos actualizados
                final Dialog exitoso = new Dialog(activity);
                exitoso.setContentView(R.layout.alert_registro_exitoso);

                TextView titulo = (TextView) exitoso.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) exitoso.findViewById(R.id.mensaje_mensaje);
                Button txtNotificaciones = (Button) exitoso.findViewById(R.id.btn_registro_exito);

                // The accept button and body text are hidden, so only the title shows.
                txtNotificaciones.setVisibility(View.GONE);

                titulo.setText("Dato actualizado.");

                mensaje.setVisibility(View.GONE);

                // Not cancelable, so only the OK image closes it.
                exitoso.setCancelable(false);
                exitoso.show();

                ImageView btnOkRegistroExito = (ImageView) exitoso.findViewById(R.id.btn_OK_registro_exito);
                btnOkRegistroExito.setOnClickListener(new ListadoPagosDismissClickListener(this, exitoso));
            }
        }catch (Exception ex){
            // An exception thrown by consultarTelefonoUsuario or by building the dialog also lands
            // here and shows this alert.
            Log.e("Error", ex.toString());
            AlertDialog alerta = new AlertDialog.Builder(activity).setTitle("Desarrollos Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new ListadoPagosDismissListener3(this));
            alerta.show();
        }
    }
}
