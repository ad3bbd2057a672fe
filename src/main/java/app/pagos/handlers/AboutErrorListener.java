/*
 * Turns a failed Volley request from the about screen into an error dialog built from the
 * alert_registro_error layout. Only when the error carries a server response does it decode the
 * body as UTF-8 JSON and show "statusCode: message". Errors with no response are only logged, and
 * nothing is shown. A body that fails to decode or parse is logged, and the dialog stays hidden.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.AcercaDeActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutErrorListener implements Response.ErrorListener {
    public final AcercaDeActivity activity;
    /**
     * The last decoded body and its parsed JSON; each call overwrites them.
     */
    public JSONObject responseJson;
    public String responseBody;

    public AboutErrorListener(AcercaDeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog; dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView txtMensaje; txtMensaje = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnExit; btnExit = (ImageView)dialog.findViewById(R.id.btn_OK_registro_error);

        if (error.networkResponse == null) {
            error.printStackTrace();
            return;
        }

        try {
            responseBody = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseBody);
            // A 400 response with {"message":"X"} shows "400: X"; a body without a "message" key
            // throws JSONException, so show() is skipped.
            txtMensaje.setText(error.networkResponse.statusCode + ": " + responseJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The close listener is set whenever a server response exists, whether or not the dialog was shown.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide only makes the dialog invisible; unlike dismiss, it does not remove it.
                dialog.hide();
            }
        });
    }
}
