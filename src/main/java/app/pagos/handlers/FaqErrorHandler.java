/*
 * Reports a failed Volley request from the FAQ screen in a custom dialog that uses the
 * alert_registro_error layout with its success button hidden. The dialog appears only when the
 * error carries a network response whose body decodes to JSON with a message key. A missing
 * response returns immediately. A decoding or parsing failure only prints a stack trace.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavan.pagos.FAQActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows the message field of the JSON carried in error.networkResponse.data in the shared error dialog.
 */
public class FaqErrorHandler implements Response.ErrorListener {
    public final FAQActivity activity;
    /**
     * Both fields are overwritten on each error and keep only the latest response text and its
     * parsed form.
     */
    public String respuesta;
    public JSONObject respuestajson;

    public FaqErrorHandler(FAQActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog errorDialog = new Dialog(this.activity);
        errorDialog.setContentView(R.layout.alert_registro_error);
        TextView mensajeError = (TextView) errorDialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btn_OK = (ImageView) errorDialog.findViewById(R.id.btn_OK_registro_error);
        ((Button) errorDialog.findViewById(R.id.btn_registro_exito)).setVisibility(View.GONE);
        // Errors without a response, such as a failed connection, return here before any text is
        // set or any listener is attached, so nothing is shown.
        if (error.networkResponse == null) {
            return;
        }
        try {
            this.respuesta = new String(error.networkResponse.data, "UTF-8");
            this.respuestajson = new JSONObject(this.respuesta);
            // A body such as {"message":"Sin datos"} displays "Sin datos". Without the key, get
            // throws and the dialog is never shown.
            mensajeError.setText(this.respuestajson.get("message").toString());
            errorDialog.show();
        } catch (JSONException | UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.hide();
            }
        });
    }
}
