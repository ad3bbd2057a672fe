/*
 * Shows a failed request from the payment-type screen in the shared error dialog. The text
 * combines the HTTP status code with the server's "message" field. The decoded text and JSON are
 * kept in public fields after each call.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TipoPagosCMActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TipoPagosCMErrorListener2 implements Response.ErrorListener {

    public final TipoPagosCMActivity activity;

    public TipoPagosCMErrorListener2(TipoPagosCMActivity activity) {
        this.activity = activity;
    }

    public String responseText;
    public JSONObject responseJson;
    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialogRegistroError = new Dialog(activity);
        dialogRegistroError.setContentView(R.layout.alert_registro_error);
        TextView mensajeRegistroError = (TextView) dialogRegistroError.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnRegistroError = (ImageView) dialogRegistroError.findViewById(R.id.btn_OK_registro_error);

        // Without a network response the method returns at once, so nothing is shown and no
        // handler is attached.
        if (error.networkResponse == null) {
            return;
        }
        try {
            responseText = new String( error.networkResponse.data, "UTF-8" );
            responseJson = new JSONObject(responseText);
            // The status code is prefixed to the message. For example, a 404 whose body holds
            // "message": "Not found" displays "404: Not found".
            String errorMensaje = error.networkResponse.statusCode + ": " +responseJson.get("message").toString();
            mensajeRegistroError.setText(errorMensaje);
            dialogRegistroError.show();

        } catch (JSONException | UnsupportedEncodingException e) {
            // On a decoding or parsing failure only the stack trace is printed, and the dialog
            // stays hidden.
            e.printStackTrace();
        }
        btnRegistroError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() makes the dialog invisible without dismissing it.
                dialogRegistroError.hide();
            }
        });
    }
}
