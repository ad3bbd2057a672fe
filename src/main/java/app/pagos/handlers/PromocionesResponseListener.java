/*
 * Handles the reply to a request from PromocionesActivity by reading the httpCode field of the
 * JSON string. A code above 200 shows a non-cancelable dialog titled "Dato actualizado.", and its
 * OK image runs PromocionesCloseListener. A code of 200 or below shows nothing. Any exception in
 * the try, such as unparsable JSON or a missing httpCode, is logged and reported through an OK
 * alert handled by PromocionesDismissListener.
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
import com.ralsavan.pagos.PromocionesActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class PromocionesResponseListener implements Response.Listener
{
    public final PromocionesActivity activity;
    public final SharedPreferences preferences;

    public PromocionesResponseListener(PromocionesActivity activity, SharedPreferences preferences)
    {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(Object response_obj)
    {
        String response = (String) response_obj;
        try
        {
            JSONObject respuesta = new JSONObject(response);
            int statusCode = respuesta.getInt("httpCode");
            // The test is strictly greater than 200: for example 201 shows the dialog, while 200
            // passes silently.
            if(statusCode > 200)
            {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                final TextView titulo_mensaje = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                final TextView mensaje_mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btn_exito = (Button) dialog.findViewById(R.id.btn_registro_exito);
                titulo_mensaje.setText("Dato actualizado.");
                mensaje_mensaje.setVisibility(View.GONE);
                // Message text and button are hidden so only the title shows. Since
                // setCancelable(false) blocks back presses and outside taps, the OK image listener
                // is the way out.
                btn_exito.setVisibility(View.GONE);

                dialog.setCancelable(false);
                dialog.show();

                ImageView ly_close_exito = (ImageView) dialog.findViewById(R.id.btn_OK_registro_exito);
                ly_close_exito.setOnClickListener(new PromocionesCloseListener(this, dialog));
            }
        }
        catch(Exception ex)
        {
            // Reached by any exception in the try, including failures while building the dialog,
            // not only bad JSON.
            Log.e("Error", ex.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alerta = builder.setTitle("Residencial Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new PromocionesDismissListener(this));
            alerta.show();
        }
    }
}
