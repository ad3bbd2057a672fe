/*
 * Volley error callback that logs the error and, when the server replied, shows its JSON "message"
 * in a non-cancelable dialog built from alert_registro_error with the success button hidden. The
 * dialog and its views are prepared before the null check, and the raw body and its parsed form
 * stay in the public responseText and responseJson fields. The image view closes the dialog by
 * hiding it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavan.pagos.AdminNotificacionesActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminNotificacionesErrorListener implements com.android.volley.Response.ErrorListener {
    public final AdminNotificacionesActivity activity;
    public String responseText;
    public JSONObject responseJson;

    public AdminNotificacionesErrorListener(final AdminNotificacionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final com.android.volley.VolleyError error) {
        Log.e("Error password", error.toString());
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        final TextView textView = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        final ImageView imageView = (ImageView)dialog.findViewById(R.id.btn_OK_registro_error);
        ((Button)dialog.findViewById(R.id.btn_registro_exito)).setVisibility(View.GONE);
        dialog.setCancelable(false);
        // With no network response there is no body to read, so the method returns before any
        // dialog is shown or the close listener is attached.
        if (error.networkResponse == null) {
            return;
        }
        try {
            // The error body bytes are read as UTF-8 JSON. Text that is not JSON, or lacks
            // "message", is only logged and no dialog appears.
            responseText = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseText);
            textView.setText(responseJson.get("message").toString());
            dialog.show();
        }
        catch (JSONException | UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Attached after show(); hide() keeps the dialog object rather than dismissing it.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dialog.hide();
            }
        });
    }
}
