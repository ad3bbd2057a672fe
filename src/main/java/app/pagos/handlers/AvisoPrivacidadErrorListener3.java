/*
 * Shows the server's error message in a dialog when a Volley request from AvisoPrivacidadActivity
 * fails. It builds alert_registro_error with the success button hidden, fills in the "message"
 * text and wires the close icon to hide the dialog.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavan.pagos.AvisoPrivacidadActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AvisoPrivacidadErrorListener3 implements Response.ErrorListener {

    public final AvisoPrivacidadActivity activity;
    public String responseText;
    /**
     * Parsed JSON of the latest error body. Each error with a body overwrites it, and it keeps the
     * earlier value when an error has none.
     */
    public JSONObject responseJson;

    public AvisoPrivacidadErrorListener3(AvisoPrivacidadActivity avisoPrivacidadActivity) {this.activity = avisoPrivacidadActivity;}

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);

        TextView mensajedialog = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnCloseError = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        Button btnError = (Button) dialog.findViewById(R.id.btn_registro_exito);

        btnError.setVisibility(View.GONE);

        // The dialog appears only when the body decodes as UTF-8 JSON with a "message" key.
        // Otherwise nothing is shown; a body that fails to decode prints its stack trace.
        try {
            // The dialog is built before this check, so an error without a response body still
            // creates a dialog that is never shown.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                responseText = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseText);
                mensajedialog.setText(responseJson.get("message").toString());
                dialog.show();
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }

        btnCloseError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide() only makes the dialog invisible. Unlike dismiss(), it does not release
                // the dialog.
                dialog.hide();
            }
        });

    }
}
