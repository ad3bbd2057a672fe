/*
 * Shows an error dialog after a failed terms-and-conditions request. The error layout is inflated
 * with its success button hidden. When a server response exists, its UTF-8 JSON body supplies the
 * "message" text. The dialog is shown in every case, stays cancelable, and its close image hides
 * it.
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
import com.ralsavan.pagos.TerminosCondicionesActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsErrorListener implements Response.ErrorListener {
    public final TerminosCondicionesActivity activity;
    public JSONObject responseJson;
    public String responseBody;

    public TermsErrorListener(TerminosCondicionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog; dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView txtMensaje; txtMensaje = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView imgExit; imgExit = (ImageView)dialog.findViewById(R.id.btn_OK_registro_error);
        Button btnExito; btnExito = (Button)dialog.findViewById(R.id.btn_registro_exito);
        // The layout is shared; hiding the success button leaves the close image as the on-screen
        // control.
        btnExito.setVisibility(View.GONE);

        try {
            if (error.networkResponse != null) {
                responseBody = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseBody);
                // Only the message is displayed, with no status code, so {"message":"X"} shows
                // "X".
                txtMensaje.setText(responseJson.get("message").toString());
            }
            // The dialog is shown even when there is no body or it fails to decode or parse;
            // such failures are logged and the layout's default message stays.
        } catch (JSONException | UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        dialog.show();

        imgExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // hide makes the dialog invisible without dismissing it.
                dialog.hide();
            }
        });
    }
}
