/*
 * Shows an error dialog for failed requests on the welcome screen. The non-cancelable error layout
 * gets the "message" from the server's JSON body when a response with data exists; otherwise the
 * layout's own text stays. Both the close image and the layout's success button hide the dialog,
 * so either one closes it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeErrorListener implements Response.ErrorListener {
    public final BienvenidaActivity activity;
    public JSONObject responseJson;
    /**
     * The last raw body and its parsed JSON, overwritten on every error.
     */
    public String responseBody;

    public WelcomeErrorListener(BienvenidaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog; dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView txtMensaje; txtMensaje = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        Button btnExito; btnExito = (Button)dialog.findViewById(R.id.btn_registro_exito);
        // Back presses and outside touches do nothing, so the two click listeners below are the
        // only ways to close it.
        dialog.setCancelable(false);
        ImageView imgExit; imgExit = (ImageView)dialog.findViewById(R.id.btn_OK_registro_error);
        try {
            // data is checked too, because building a String from a null array throws
            // NullPointerException.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                responseBody = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseBody);
                // A body like {"message":"X"} shows "X". Without "message", get throws
                // JSONException, and the text is left unchanged.
                txtMensaje.setText(responseJson.get("message").toString());
            }
        } catch (JSONException | UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The dialog is always shown. If the body is missing or does not parse, the failure is
        // logged and the layout's own text stays in place.
        dialog.show();
        imgExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.hide();
            }
        });

        // Here the success button stays visible, unlike in the terms and password error listeners,
        // and it closes the dialog as well.
        btnExito.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
