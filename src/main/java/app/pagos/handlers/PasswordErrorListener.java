/*
 * Shows the server's error message after a failed password request from the report-problem screen.
 * It logs the error and prepares a non-cancelable error dialog with the success button hidden.
 * When a server response exists, it decodes the body as UTF-8 JSON and shows only its "message".
 * With no response, or when the body fails to decode or parse, the dialog is never shown; the
 * close image dismisses it.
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
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.ReportarProblemaActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordErrorListener implements Response.ErrorListener {
    public final ReportarProblemaActivity activity;
    public JSONObject responseJson;
    public String responseBody;

    public PasswordErrorListener(ReportarProblemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error password", error.toString());
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView txtMensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView imgExit = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        Button btnExito = (Button) dialog.findViewById(R.id.btn_registro_exito);
        // The shared layout also holds a success button; hiding it leaves the close image as the
        // only control.
        btnExito.setVisibility(View.GONE);
        // Back presses and outside touches cannot close it, so the image listener attached below
        // is what ends it.
        dialog.setCancelable(false);

        if (error.networkResponse == null) {
            // Returning here skips both showing the dialog and wiring its close image.
            return;
        }
        try {
            responseBody = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseBody);
            // No status code is prefixed, so {"message":"X"} shows just "X".
            txtMensaje.setText(responseJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        imgExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
