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
import com.ralsavan.pagos.HistorialActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

/** Listener para procesar las respuestas desde el servicio al actualizar un dato */
public class HistorialResponseListener4 implements Response.Listener {

    /** Referencia a la actividad que construyo el listener */
    public final HistorialActivity activity;

    /** Preferencias de usuario */
    public final SharedPreferences preferences;

    /** Inicializa la actividad y las preferencias que va a usar el listener */
    public HistorialResponseListener4(HistorialActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    /** Metodo llamado al recibir una respuesta desde el servicio.
     * Si el codigo de la respuesta es mayor a 200 se muestra mensaje en un dialog de confirmacion */
    @Override
    public void onResponse(Object response) {
        // This cast sits outside the try, so a non-String response is not handled by the catch.
        String responseString = (String) response;

        try {
            JSONObject resp = new JSONObject(responseString);
            // httpCode comes from the JSON body. A missing key or a non-JSON body goes to the
            // catch.
            int httpCode = resp.getInt("httpCode");

            // The comparison is strictly greater than 200. A code of 200 shows nothing, while 201
            // shows the confirmation.
            if(httpCode > 200) {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);

                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);

                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btnContinuar = (Button) dialog.findViewById(R.id.btn_registro_exito);

                titulo.setText("Dato actualizado.");
                mensaje.setVisibility(View.GONE);
                btnContinuar.setVisibility(View.GONE);

                // The dialog is not cancelable, so the close image attached below is the only way
                // to close it.
                dialog.setCancelable(false);

                dialog.show();

                ImageView close = (ImageView) dialog.findViewById(R.id.btn_OK_registro_exito);

                // The listener receives the dialog so it can close it.
                close.setOnClickListener(new HistorialDialogClickListener(this, dialog));

            }
        } catch (Exception ex) {
            // Any parsing failure is shown to the user as a connection error.
            Log.e("Error" ,ex.toString());

            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(activity);
            AlertDialog alert = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alert.setButton(activity.getResources().getString(android.R.string.ok), new HistorialDismissListener3(this));
            alert.show();
        }
    }
}
