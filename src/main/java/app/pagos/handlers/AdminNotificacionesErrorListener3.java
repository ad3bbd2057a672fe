/*
 * Volley error handler that shows the server's failure in a dialog built from the
 * registration-error layout. It prefers the message field of a JSON response body. It falls back
 * to the raw body text, and then to the error's own string when there is no response. The layout's
 * accept button is hidden, so the OK image is the only control left for closing it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ralsavan.pagos.AdminNotificacionesActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminNotificacionesErrorListener3 implements Response.ErrorListener {

    public final AdminNotificacionesActivity activity;
    /**
     * Both fields keep the last error's body; each error that has a network response overwrites
     * them before parsing.
     */
    public JSONObject json;
    public String responseText;

    public AdminNotificacionesErrorListener3(AdminNotificacionesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);

        final TextView message = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnOK = (ImageView)dialog.findViewById(R.id.btn_OK_registro_error);
        Button btnAceptar = (Button)dialog.findViewById(R.id.btn_registro_exito);

        // Only the OK image is left as a close control.
        btnAceptar.setVisibility(View.GONE);

        if (error.networkResponse == null) {
            // Without a network response there is no body to read, so the error itself is shown.
            message.setText(String.valueOf(error));
            dialog.show();
        } else try {
            responseText = new String(error.networkResponse.data, "UTF-8");
            json = new JSONObject(responseText);

            message.setText(json.get("message").toString());
            // When the body does not parse or has no message key, the raw body is shown instead.
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // responseText is assigned before parsing, so a body that is not JSON, or has no
            // message key, is shown as-is. If it is still null, the error's string is shown.
            message.setText(responseText != null ? responseText : String.valueOf(error));
            dialog.show();
        }

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog object instead of dismissing it.
                dialog.hide();
            }
        });
    }
}
