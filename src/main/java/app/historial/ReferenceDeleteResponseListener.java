/*
 * Volley success listener for deleting a reference. It parses the response text as JSON and, when
 * httpCode is 200, shows a confirmation dialog titled "Referencia eliminada"; its OK image hides
 * the dialog through DismissDialogClickListener.
 */
package app.historial;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

public class ReferenceDeleteResponseListener implements Response.Listener<String> {
    public final ReferenceAdapter adapter;

    public ReferenceDeleteResponseListener(ReferenceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Integer resp = Integer.valueOf(jsonObject.getInt("httpCode"));

            // resp is unboxed before being compared with the int literal; any other code, such as
            // 404, shows no dialog at all.
            if(resp == 200){
                final Dialog dialog = new Dialog(adapter.context);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                View lyBotones = dialog.findViewById(R.id.ly_boton_registrate);
                // The register-button row and the message text are hidden, so only the title and
                // the OK image remain.
                lyBotones.setVisibility(View.GONE);
                titulo.setText("Referencia eliminada");
                mensaje.setVisibility(View.GONE);
                dialog.show();

                ImageView btnOk=(ImageView) dialog.findViewById(R.id.btn_OK_registro_exito);
                btnOk.setOnClickListener(
                        new DismissDialogClickListener(this, dialog)
                );
            }

        } catch (Exception e){
            // Text that is not JSON, or JSON without httpCode, ends up here and is only logged.
            Log.e("Error",  e.toString());
        }
    }
}
