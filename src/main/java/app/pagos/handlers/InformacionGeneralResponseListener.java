/*
 * Reads the server's reply after a general-information update and shows a "data updated" dialog.
 * The dialog appears only when the reply's "httpCode" is above 200. When the reply cannot be read,
 * it shows a connection error alert instead.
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
import com.ralsavan.pagos.InformacioGeneralActivity;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class InformacionGeneralResponseListener implements Response.Listener {
    public final InformacioGeneralActivity activity;
    /**
     * These preferences are only stored here so the dialog click handler can read them through
     * this listener.
     */
    public final SharedPreferences preferences;

    public InformacionGeneralResponseListener(InformacioGeneralActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        try {
            JSONObject busquedaObject = new JSONObject(jsonString);
            // The reply must be a JSON object with an integer "httpCode"; otherwise getInt throws
            // into the catch.
            int httpCode = busquedaObject.getInt("httpCode");
            // The dialog appears only for codes above 200. A code of 201 shows it, while 200 or
            // below shows nothing.
            if(httpCode > 200){
                Dialog dialog = new Dialog(activity);
                //agregamos el layou del primer dialog
                dialog.setContentView(R.layout.alert_registro_exitoso);
                //declaramos los elementos del layout
                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                Button continuar = (Button) dialog.findViewById(R.id.btn_registro_exito);
                ImageView btnOK = (ImageView) dialog.findViewById(R.id.btn_OK_registro_exito);

                //establecemos el mensaje y los parametros.
                titulo.setText("Dato actualizado.");
                // Only the title is shown. The message text and the continue button of the shared
                // layout are hidden.
                mensaje.setVisibility(View.GONE);
                continuar.setVisibility(View.GONE);
                // The dialog cannot be cancelled, so it closes only through the OK image's
                // handler.
                dialog.setCancelable(false);
                dialog.show();

                // The OK handler receives this listener and the dialog, which gives it access to
                // the activity and the preferences.
                btnOK.setOnClickListener(new InformacioGeneralDialogClickListener(this, dialog));
            }
        } catch (Exception e) {
            // Any failure, whether from parsing or building the dialog, ends here with an OK
            // button handled by InformacioGeneralDismissListener.
            Log.e("Error",e.toString());
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Residencial Ejemplo");
            alertDialog.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new InformacioGeneralDismissListener(this));
            alertDialog.show();
        }
    }
}
