/*
 * Error handler for reference administration requests that turns a server error body into a dialog
 * message. The dialog is built up front but shown only once the body parses.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server's error in a dialog. The text is the status code, a colon, then the "message"
 * field of the UTF-8 JSON body.
 */
public class ReferenciasErrorListener implements Response.ErrorListener {
    public final AdminReferenciasActivity activity;
    /**
     * Holds the latest error body and its parsed form, replaced on every error.
     */
    public String body;
    public JSONObject json;

    public ReferenciasErrorListener(AdminReferenciasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);

        TextView error_mens = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btn_cerrar_error = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

        // With no network response, as with a timeout, only a stack trace is printed. No dialog is
        // shown and no close handler is set up.
        if (error.networkResponse == null) {
            error.printStackTrace();
            return;
        }

        try {
            this.body = new String(error.networkResponse.data, "UTF-8");
            this.json = new JSONObject( this.body );
            // For status 404 with body {"message":"Not found"}, the text reads "404: Not found".
            error_mens.setText( error.networkResponse.statusCode + ": "+this.json.get("message").toString() );
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        btn_cerrar_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
