/*
 * Shows a tutorial request's HTTP error in a custom dialog as the status code plus the server
 * message. Nothing appears when there is no network response, and decoding or JSON failures only
 * print a stack trace. The last decoded body and JSON stay in the fields, and the OK image hides
 * the dialog.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TutorialActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class TutorialErrorListener implements Response.ErrorListener {
    public final TutorialActivity activity;
    public String responseText;
    public JSONObject responseJson;

    public TutorialErrorListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView mensajeError = dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnOK = dialog.findViewById(R.id.btn_OK_registro_error);
        // Timeouts and connection failures arrive with no network response and end here without
        // any output.
        if (error.networkResponse == null) {
            return;
        }
        try {
            this.responseText = new String(error.networkResponse.data, "UTF-8");
            this.responseJson = new JSONObject(this.responseText);
            // Prefixes error.networkResponse.statusCode; for 404 and "No encontrado" the text reads "404: No encontrado".
            mensajeError.setText(error.networkResponse.statusCode + ": " + this.responseJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Attached even when show() was skipped; hide() keeps the dialog instead of dismissing it.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
