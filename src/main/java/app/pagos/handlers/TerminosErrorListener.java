/*
 * Shows the server's error message for a failed request from TerminosCondicionesActivity. When the
 * error carries an HTTP response, its body is decoded as UTF-8 JSON and the dialog text becomes
 * the status code followed by the message field. Without a response, only the stack trace is
 * printed.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TerminosCondicionesActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminosErrorListener implements Response.ErrorListener {

    public final TerminosCondicionesActivity activity;
    /**
     * The last parsed error body and its raw text; both are overwritten on each error and left in
     * place afterwards.
     */
    public JSONObject errorJson;
    public String onErrorResponse;

    public TerminosErrorListener(final TerminosCondicionesActivity activy) {
        this.activity = activy;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            // Timeouts and connection failures carry no response, so no dialog is built for them.
            if (error.networkResponse == null) {
                error.printStackTrace();
                return;
            }
            Dialog dialog = new Dialog(this.activity);
            dialog.setContentView(R.layout.alert_registro_error);
            TextView text = dialog.findViewById(R.id.mensaje_mensaje_error);
            ImageView btn = dialog.findViewById(R.id.btn_OK_registro_error);

            try {
                onErrorResponse = new String(
                        error.networkResponse.data,
                        "UTF-8" );
                errorJson = new JSONObject(onErrorResponse);
                // Example: status 400 with message "Datos incompletos" shows "400: Datos
                // incompletos".
                text.setText(error.networkResponse.statusCode
                        + ": "
                        + errorJson.get("message").toString());
                dialog.show();
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.hide();
                }
            });
        }
}
