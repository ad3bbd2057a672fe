/*
 * Shows an error dialog for a failed Volley request on the history screen, and the dialog always
 * appears. It holds "statusCode: message" from a JSON error body when one decodes and parses.
 * Otherwise it holds the error's own toString, both when there is no server response and when the
 * body fails. The close image dismisses it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.HistorialActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorialErrorListener2 implements Response.ErrorListener {
    public final HistorialActivity activity;
    /**
     * The last decoded body and its parsed JSON, overwritten on each error.
     */
    public JSONObject responseJson;
    public String responseBody;

    public HistorialErrorListener2(HistorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog dialog; dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView txtMensaje; txtMensaje = (TextView)dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnExit; btnExit=(ImageView)dialog.findViewById(R.id.btn_OK_registro_error);
        try{
            if (error.networkResponse == null) {
                // The request failed before any server reply arrived, so the error's description
                // is used as the message.
                txtMensaje.setText(error.toString());
            } else {
                responseBody = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseBody);
                txtMensaje.setText(error.networkResponse.statusCode+": "+responseJson.get("message").toString());
            }
            // The dialog is shown with the server message when the body decodes and parses,
            // otherwise with a description of the error.
            dialog.show();
        }catch (JSONException | UnsupportedEncodingException e){
            e.printStackTrace();
            // The fallback replaces any partial text with the error's description before the
            // dialog is shown.
            txtMensaje.setText(error.toString());
            dialog.show();
        }

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss removes the dialog, whereas several other error listeners here only hide
                // theirs.
                dialog.dismiss();
            }
        });
    }

}
