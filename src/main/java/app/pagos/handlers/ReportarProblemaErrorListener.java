/*
 * Volley error callback for a problem report. It first puts the sending UI back into its idle
 * state so the report can be sent again, then shows alert_registro_error. When the failure carries
 * a response body, the alert shows the body's "message" value. responseText and responseJson keep
 * the last error body that was read.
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

/**
 * Handles a failed problem report: stops the loading animation, hides the loading dialog, brings
 * back the send button and shows the server's "message".
 */
public class ReportarProblemaErrorListener implements Response.ErrorListener {
    public final ReportarProblemaActivity activity;
    /**
     * Overwritten only when an error arrives with a body; otherwise they keep the previous error's
     * values.
     */
    public String responseText;
    public JSONObject responseJson;

    public ReportarProblemaErrorListener(ReportarProblemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
        activity.loadingAnimation.stop();
        activity.loadingImage.setVisibility(View.GONE);
        activity.loadingDialog.hide();
        // Swapping the in-progress button back for the send button is what lets the user retry.
        activity.sendingButton.setVisibility(View.GONE);
        activity.sendButton.setVisibility(View.VISIBLE);

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView mensajeError = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnOK = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        Button btnExito = (Button) dialog.findViewById(R.id.btn_registro_exito);
        btnExito.setVisibility(View.GONE);
        try {
            // With no network response, as on a timeout or with no connection, the message view
            // keeps its layout text.
            if (error.networkResponse != null) {
                responseText = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseText);
                mensajeError.setText(responseJson.get("message").toString());
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.show();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide rather than dismiss leaves the dialog alive; a new one is built on the next
                // error.
                dialog.hide();
            }
        });
    }
}
