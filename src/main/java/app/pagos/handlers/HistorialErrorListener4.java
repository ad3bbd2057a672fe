/*
 * Shows the server's error message in the shared error dialog when a history request fails. The
 * dialog opens only when a response was received and its body is a UTF-8 JSON object with a
 * "message" field. The decoded text and JSON remain in public fields after each call.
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
import com.ralsavan.pagos.HistorialActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorialErrorListener4 implements Response.ErrorListener {

    public final HistorialActivity activity;

    public HistorialErrorListener4(HistorialActivity activity) {
        this.activity = activity;
    }

    public String responseText;
    public JSONObject responseJson;

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failure is logged before any dialog work starts.
        Log.e("Error password",error.toString());
        final Dialog dialogRegistroError = new Dialog(activity);
        dialogRegistroError.setContentView(R.layout.alert_registro_error);
        TextView mensajeRegistroError = (TextView) dialogRegistroError.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnRegistroError = (ImageView) dialogRegistroError.findViewById(R.id.btn_OK_registro_error);
        Button btnRegistro = (Button) dialogRegistroError.findViewById(R.id.btn_registro_exito);
        // The success button of the shared layout is hidden, which leaves the OK image as the only
        // control.
        btnRegistro.setVisibility(View.GONE);
        // The dialog cannot be cancelled with back or an outside tap, so the OK image is the only
        // way to close it.
        dialogRegistroError.setCancelable(false);
        try {
            // With no network response, such as a timeout, the method returns here. No dialog is
            // shown and the OK handler is never attached.
            if (error.networkResponse == null) {
                return;
            }
            // The body is decoded as UTF-8 and parsed as a JSON object, and its "message" value
            // replaces the layout's text.
            responseText = new String( error.networkResponse.data, "UTF-8" );
            responseJson = new JSONObject(responseText);
            String errorMensaje = responseJson.get("message").toString();
            mensajeRegistroError.setText(errorMensaje);
            dialogRegistroError.show();

        } catch (JSONException | UnsupportedEncodingException e) {
            // On a decoding or JSON failure only the stack trace is printed, and the dialog stays
            // hidden.
            e.printStackTrace();
        }
        btnRegistroError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() closes the dialog and releases it.
                dialogRegistroError.dismiss();
            }
        });
    }
}
