package app.pagos.handlers;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TipoPagosCMActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/** Listener para procesar el error devuelto por el servicio */
public class TipoPagosErrorListener2 implements Response.ErrorListener {

    /** Texto recibido desde el servicio */
    public String responseText;

    /** Objeto JSON construido a partir del texto recibido desde el servicio */
    public JSONObject responseJson;

    /** Referencia a la actividad que construyo el listener */
    public final TipoPagosCMActivity activity;

    /** Inicializa la actividad que va a construir el listener */
    public TipoPagosErrorListener2(TipoPagosCMActivity activity) {
        this.activity = activity;
    }

    /** Metodo llamado cuando se recibe una respuesta de error desde el servicio.
     * Da aviso al usuario indicando el error recibido  */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Every error is logged under the same tag before the dialog is built.
        Log.e("Error password", error.toString());
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);

        TextView mensaje = dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnOK = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        Button btnCerrar = (Button) dialog.findViewById(R.id.btn_registro_exito);
        btnCerrar.setVisibility(View.GONE);

        // The dialog is not cancelable, so only the OK image closes it.
        dialog.setCancelable(false);

        try {
            // Volley leaves networkResponse null when no HTTP response arrived. In that case the
            // text is empty and the JSON parsing below fails into the catch.
            responseText = error.networkResponse != null ? new String(error.networkResponse.data, "UTF-8") : "";
            responseJson = new JSONObject(responseText);

            // The error body must contain a "message" key. Without it a JSONException is thrown
            // and the dialog shows the Volley error instead.
            mensaje.setText(responseJson.get("message").toString());
            dialog.show();

        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            mensaje.setText(error.toString());
            dialog.show();
        }

        // The listener is attached after the dialog is shown. hide() keeps the dialog
        // instance instead of dismissing it.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
            }
        });
    }
}
