/*
 * Volley error handler for AvisoPrivacidadActivity that shows a custom error dialog from the
 * alert_registro_error layout. When the server sent a reply, its body is decoded as UTF-8 and
 * parsed as JSON. Its "message" value is then shown after the HTTP status code, and the raw and
 * parsed bodies are kept in the public fields. The dialog's OK image hides it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.AvisoPrivacidadActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AvisoPrivacidadErrorListener implements Response.ErrorListener {
    public final AvisoPrivacidadActivity activity;
    public String responseBody;
    public JSONObject responseJson;

    public AvisoPrivacidadErrorListener(AvisoPrivacidadActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView mensajeMensaje = dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnRegistroOk = dialog.findViewById(R.id.btn_OK_registro_error);
        try {
            // Without a network response, the message view keeps whatever text the layout defines.
            if (error.networkResponse != null) {
                responseBody = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseBody);
                // Example: a 404 reply whose body is {"message":"x"} shows "404: x". A body that
                // is not JSON or has no "message" throws JSONException; the stack trace is printed
                // and the dialog still opens.
                mensajeMensaje.setText(error.networkResponse.statusCode + ": " + responseJson.get("message").toString());
            }

        }
        catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.show();
        btnRegistroOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
