/*
 * Shows a Volley failure from UbicanosActivity in a custom dialog built from alert_registro_error.
 * Only errors that carry a network response with a JSON message are displayed, prefixed by the
 * HTTP status. An error without a response prints a stack trace and returns. A body that fails to
 * decode or parse prints a trace without showing the dialog.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.UbicanosActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UbicanosErrorHandler implements Response.ErrorListener {
    public final UbicanosActivity activity;
    /**
     * Overwritten on each error with the latest decoded body and its parsed form.
     */
    public JSONObject respuestajson;
    public String responseText;

    public UbicanosErrorHandler(UbicanosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog errorDialog = new Dialog(this.activity);
        errorDialog.setContentView(R.layout.alert_registro_error);
        TextView mensajeError = (TextView) errorDialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btn_OK = (ImageView) errorDialog.findViewById(R.id.btn_OK_registro_error);
        if (error.networkResponse == null) {
            error.printStackTrace();
            return;
        }
        try {
            this.responseText = new String(error.networkResponse.data, "UTF-8");
            this.respuestajson = new JSONObject(this.responseText);
            String responseMessage = this.respuestajson.get("message").toString();
            // A 404 reply with {"message":"No encontrado"} reads "404: No encontrado" in the
            // dialog.
            mensajeError.setText(error.networkResponse.statusCode + ": " + responseMessage);
            errorDialog.show();
        } catch (UnsupportedEncodingException | JSONException exception) {
            exception.printStackTrace();
        }
        // The OK image calls hide(), which keeps the dialog instance instead of releasing it.
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.hide();
            }
        });
    }
}
