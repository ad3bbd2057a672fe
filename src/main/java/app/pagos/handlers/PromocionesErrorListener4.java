package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.PromocionesActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/** Listener para procesar el error devuelto por el servicio */
public class PromocionesErrorListener4 implements Response.ErrorListener {

    /** Texto recibido desde el servicio */
    public String responseText;

    /** Objeto JSON construido a partir del texto recibido desde el servicio */
    public JSONObject responseJson;

    /** Referencia a la actividad que construyo el listener */
    public final PromocionesActivity activity;

    /** Inicializa la actividad que va a construir el listener */
    public PromocionesErrorListener4(PromocionesActivity activity) {
        this.activity = activity;
    }

    /** Metodo llamado cuando se recibe una respuesta de error desde el servicio.
     * Da aviso al usuario indicando el codigo y el error recibido  */
    @Override
    public void onErrorResponse(VolleyError error) {
        // setCancelable is not called here, so back or an outside tap can also close this dialog.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnOK = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

        try {
            // Volley leaves networkResponse null when no HTTP response arrived. The catch covers
            // only JSON and encoding errors.
            if (error.networkResponse == null) {
                return;
            }
            responseText = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseText);

            // The status code comes before the message. A 404 with message "No encontrado" shows
            // "404: No encontrado".
            mensaje.setText(error.networkResponse.statusCode + ": " + responseJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // hide() keeps the dialog instance instead of dismissing it.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
