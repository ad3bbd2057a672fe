/*
 * Volley error callback that logs the error and tries to show a non-cancelable dialog from
 * alert_registro_error with its success button hidden. When the server sent a body, the dialog
 * shows its JSON "message"; otherwise it shows the VolleyError's own text. The parsed body is kept
 * in the public responseText and responseJson fields, and the image view closes the dialog by
 * hiding it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ListadoPagosActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ListadoPagosErrorListener implements Response.ErrorListener {
    public final ListadoPagosActivity activity;
    public String responseText;
    public JSONObject responseJson;

    public ListadoPagosErrorListener(final ListadoPagosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.e("Error password", error.toString());
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        final TextView textView = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        final ImageView imageView = (ImageView)dialog.findViewById(R.id.btn_OK_registro_error);
        ((Button)dialog.findViewById(R.id.btn_registro_exito)).setVisibility(View.GONE);
        dialog.setCancelable(false);
        try {
            // The bytes in error.networkResponse.data are read as UTF-8 JSON. Text that is not JSON, or lacks
            // "message", is only logged and no dialog appears.
            if (error.networkResponse == null || error.networkResponse.data == null) {
                // With no response or no body, the error's string becomes the message, so even
                // failures without a server reply produce a dialog.
                textView.setText(error.toString());
                dialog.show();
            } else {
                responseText = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseText);
                textView.setText(responseJson.get("message").toString());
                dialog.show();
            }
        }
        catch (JSONException | UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Attached on every path, including when parsing failed and the dialog was never shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                dialog.hide();
            }
        });
    }
}
