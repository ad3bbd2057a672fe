/*
 * Handles the server reply to a request sent from AceptarTerminosActivty by parsing the reply
 * string as JSON and reading its httpCode field. A code of exactly 200 shows a non-cancelable
 * dialog titled "Contraseña actualizada", and its close area is wired to
 * ClearReferenciaFieldsListener. Any other code does nothing. Any exception inside the try shows
 * an OK alert closed by DismissDialogListener2.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.AceptarTerminosActivty;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class AceptarTerminosResponseListener2 implements Response.Listener
{
    public final AceptarTerminosActivty activity;

    public AceptarTerminosResponseListener2(AceptarTerminosActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response_obj)
    {
        String response = (String) response_obj;
        try
        {
            JSONObject respuesta = new JSONObject(response);
            // getInt throws when httpCode is missing or not numeric, which sends control to the
            // catch block and its alert.
            int statusCode = respuesta.getInt("httpCode");
            Integer integer = Integer.valueOf(statusCode);
            // Only exactly 200 counts: for example 201 or 400 falls through with no dialog and no
            // alert.
            if(integer == 200)
            {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                final TextView titulo_mensaje = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                final TextView mensaje_mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button btn_exito = (Button) dialog.findViewById(R.id.btn_registro_exito);
                titulo_mensaje.setText("Contraseña actualizada");
                // The layout's message text and button are hidden so only the title remains,
                // leaving ly_close_exito as the way out of a dialog that can't be cancelled.
                mensaje_mensaje.setVisibility(View.GONE);
                btn_exito.setVisibility(View.GONE);

                dialog.setCancelable(false);
                dialog.show();

                View ly_close = dialog.findViewById(R.id.ly_close_exito);
                ly_close.setOnClickListener(new ClearReferenciaFieldsListener(this, dialog));
            }
        }
        catch(Exception ex)
        {
            // Any exception raised in the try ends here, including a null view from findViewById.
            Log.e("Error password", ex.toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alerta = builder.setTitle("Residencial Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new DismissDialogListener2(this));
            alerta.show();
        }
    }
}
