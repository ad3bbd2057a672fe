/*
 * Volley error listener for notification requests. It shows the server's "message" text from the
 * error body in a dialog. The dialog appears only when the error carries a network response whose
 * body parses as JSON with a message key. Otherwise nothing is shown, and the failure is only
 * logged.
 */
package app.historial;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

// Error response from API

public class RegistrationErrorListener implements Response.ErrorListener {
    /**
     * Hold the last error body and its parsed JSON; each error overwrites them.
     */
    public String responseText;
    public JSONObject responseJson;
    public final NotificationAdapter owner;

    public RegistrationErrorListener(NotificationAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("Error password", volleyError.toString());
        Dialog dialog = new Dialog(owner.context);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView errorMessage = dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView okButton = dialog.findViewById(R.id.btn_OK_registro_error);
        Button errorButton = (Button) dialog.findViewById(R.id.btn_registro_exito);
        errorButton.setVisibility(View.GONE);
        try {
            // Errores sin respuesta del servidor (p. ej. tiempo agotado) no traen cuerpo
            if (volleyError.networkResponse != null) {
                responseText = new String(volleyError.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseText);
                // get("message") throws JSONException when the key is missing, which skips show()
                // below.
                errorMessage.setText(responseJson.get("message").toString());
                dialog.show();
            }
        } catch (JSONException | UnsupportedEncodingException error) {
            error.printStackTrace();
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() leaves the dialog attached to its window instead of dismissing it.
                dialog.hide();
            }
        });
    }
}
