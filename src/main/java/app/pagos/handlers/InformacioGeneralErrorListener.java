/*
 * Volley error handler that shows the message field of a JSON error body in a dialog built from
 * the registration-error layout, with its accept button hidden. With no network response, a body
 * that is not JSON, or no message key, the dialog is never shown. Parse failures are printed as a
 * stack trace, and a missing response is dropped silently.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ralsavan.pagos.InformacioGeneralActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InformacioGeneralErrorListener implements Response.ErrorListener {

    public final InformacioGeneralActivity activity;
    /**
     * Both fields keep the last error's body; each error that has a network response overwrites
     * them.
     */
    public JSONObject json;
    public String responseText;

    public InformacioGeneralErrorListener(InformacioGeneralActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);

        final TextView message = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnOK = (ImageView)dialog.findViewById(R.id.btn_OK_registro_error);
        Button btnAceptar = (Button)dialog.findViewById(R.id.btn_registro_exito);

        btnAceptar.setVisibility(View.GONE);

        try {
            // Without a network response there is no body to read, so no dialog is shown.
            if (error.networkResponse == null) {
                return;
            }
            responseText = new String(error.networkResponse.data, "UTF-8");
            // A body that is not a JSON object throws here, and the catch below only prints it.
            json = new JSONObject(responseText);

            // A missing message key also throws JSONException, so show is skipped and the dialog
            // stays hidden.
            message.setText(json.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The OK image dismisses the dialog. It is wired whether or not the dialog was shown.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
