/*
 * Turns a failed Volley request from the terms-acceptance screen into a modal error dialog built
 * from the alert_registro_error layout. The handler builds the dialog and hides its success
 * button, leaving the image-based OK control. When a network response exists, it fills the message
 * text from the server's JSON body. The dialog is shown on every path, including when the response
 * is missing or cannot be read.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.AceptarTerminosActivty;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the message field parsed from error.networkResponse.data in the shared error dialog layout.
 */
public class AceptarTerminosErrorHandler implements Response.ErrorListener {
    public final AceptarTerminosActivty activity;
    /**
     * Hold the decoded body of the latest failure; each call overwrites them, so they never
     * describe an earlier error.
     */
    public JSONObject respuestajson;
    public String responseText;

    public AceptarTerminosErrorHandler(AceptarTerminosActivty pActivity) {
        this.activity = pActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog errorDialog = new Dialog(this.activity);
        errorDialog.setContentView(R.layout.alert_registro_error);
        TextView mensajeError = (TextView) errorDialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btn_OK = (ImageView) errorDialog.findViewById(R.id.btn_OK_registro_error);
        ((Button) errorDialog.findViewById(R.id.btn_registro_exito)).setVisibility(View.GONE);
        // The dialog shows the parsed message key when one exists, otherwise the layout's text.
        // Decoding or parsing failures also print a stack trace.
        try {
            if (error.networkResponse != null) {
                this.responseText = new String(error.networkResponse.data, "UTF-8");
                this.respuestajson = new JSONObject(this.responseText);
                // get throws JSONException when the key is absent. Control then jumps to the catch
                // block, and the layout's default message stays in the TextView.
                String responseMessage = this.respuestajson.get("message").toString();
                mensajeError.setText(responseMessage);
            }
            errorDialog.show();
        } catch (UnsupportedEncodingException | JSONException exception) {
            exception.printStackTrace();
            errorDialog.show();
        }
        // The OK image is wired after show(). Tapping it calls hide(), which keeps the dialog
        // instance instead of dismissing it.
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.hide();
            }
        });
    }
}
