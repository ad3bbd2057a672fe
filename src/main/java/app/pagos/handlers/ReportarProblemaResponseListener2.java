/*
 * Reads the server's reply to a report-a-problem update. When the reply's "httpCode" is above 200,
 * it shows a non-cancellable "data updated" dialog and reloads the user's phone. A reply that
 * cannot be read, or any exception along the way, shows a connection error alert instead.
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
import com.ralsavan.pagos.ReportarProblemaActivity;

import org.json.JSONObject;

public class ReportarProblemaResponseListener2 implements Response.Listener {

    public final ReportarProblemaActivity activity;
    /**
     * These preferences supply the user id for reloading the phone, and the click handler reaches
     * them through this listener.
     */
    public final SharedPreferences preferences;

    public ReportarProblemaResponseListener2(ReportarProblemaActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        try {
            JSONObject busquedaObject = new JSONObject(jsonString);
            // The reply must be a JSON object with an integer "httpCode"; a missing or non-numeric
            // value throws into the catch.
            int httpCode = busquedaObject.getInt("httpCode");
            // The dialog and the reload happen only for codes above 200. A code of 201 triggers
            // both, while 200 leaves the screen unchanged.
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
                // Only the title is shown, with the message text and continue button of the shared
                // layout hidden.
                mensaje.setVisibility(View.GONE);
                continuar.setVisibility(View.GONE);
                // The dialog cannot be cancelled, so it closes only through the OK image.
                dialog.setCancelable(false);
                dialog.show();

                // The OK handler gets this listener and the dialog, which lets it reach the
                // activity and preferences.
                btnOK.setOnClickListener(new ReportarProblemaDialogClickListener(this, dialog));
                // The phone reload starts right after the dialog appears, using "idUsuario" from
                // preferences, or 0 when it is absent.
                activity.loadUserPhone(preferences.getInt("idUsuario", 0));
            }
        } catch (Exception e) {
            // Any exception ends here, with an OK button handled by
            // ReportarProblemaDismissListener2.
            Log.e("Error",e.toString());
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Residencial Ejemplo");
            alertDialog.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ReportarProblemaDismissListener2(this));
            alertDialog.show();
        }
    }
}
