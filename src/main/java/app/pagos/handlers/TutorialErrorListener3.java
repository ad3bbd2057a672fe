/*
 * Shows tutorial request errors in a custom error dialog with its success button hidden. Unlike
 * handlers that return early, this one still shows the dialog when there is no network response,
 * using the error's own text as the message.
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
import com.ralsavan.pagos.TutorialActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorialErrorListener3 implements Response.ErrorListener {
    public final TutorialActivity activity;
    public String body;
    /**
     * Holds the latest error body and its parsed form, overwritten each time a response body
     * arrives.
     */
    public JSONObject json;

    public TutorialErrorListener3(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);

        TextView error_mens = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btn_cerrar_error = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

        Button btn_registr_exito = (Button) dialog.findViewById(R.id.btn_registro_exito);
        btn_registr_exito.setVisibility(View.GONE);

        try {
            if (error.networkResponse == null) {
                // The text comes from Throwable.toString, so it gives the error's class name
                // followed by any message.
                error_mens.setText(error.toString());
                dialog.show();
            } else {
                this.body = new String(error.networkResponse.data, "UTF-8");
                this.json = new JSONObject(this.body);
                // When there is a body, the message comes from its "message" field. Bad JSON or a
                // missing field skips show, so no dialog appears.
                error_mens.setText(this.json.get("message").toString());
                dialog.show();
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The close handler is wired in every case, even when show was skipped, and it only hides
        // the dialog.
        btn_cerrar_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
