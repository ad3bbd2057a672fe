/*
 * Shows the server's error message from a failed registration request in a custom dialog. The
 * dialog is built first, then filled from the error body only when that body is UTF-8 JSON
 * carrying a message; both close controls merely hide it. The decoded body and JSON are kept in
 * fields, so they hold the last error handled.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.RegistroActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistroErrorListener implements Response.ErrorListener {
    public final RegistroActivity activity;
    public String responseBody;
    public JSONObject responseJson;

    public RegistroErrorListener(RegistroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);

        TextView mensajeError = dialog.findViewById(R.id.mensaje_mensaje_error);
        Button btnOK = dialog.findViewById(R.id.btn_registro_exito);
        ImageView btnOK2 = dialog.findViewById(R.id.btn_OK_registro_error);

        // Not cancelable, so only the two buttons below can hide the dialog.
        dialog.setCancelable(false);

        // The dialog appears only if error.networkResponse.data decodes as UTF-8 JSON with a "message" key;
        // otherwise nothing is shown and the stack trace is printed.
        if (error.networkResponse == null) {
            error.printStackTrace();
            return;
        }
        try {
            responseBody = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseBody);
            // get("message") throws JSONException when the key is missing, so no dialog appears in
            // that case.
            mensajeError.setText(responseJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Both handlers are attached even when the dialog was never shown; hide() keeps the dialog
        // object rather than dismissing it.
        btnOK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
