/*
 * Reports a failed Volley request from ReferenciaActivity in an alert built from the server's JSON
 * error body. Errors with no network response are only printed. Bodies that are not UTF-8 JSON
 * with a "message" key are printed and show no alert.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralsavan.pagos.ReferenciaActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ReferenciaErrorListener implements Response.ErrorListener {

    public final ReferenciaActivity activity;

    public ReferenciaErrorListener(ReferenciaActivity activity) {this.activity = activity;}

    /**
     * Shows an alert with the status code, then " C: ", then the "message" from the UTF-8 JSON body.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.networkResponse == null) {
            error.printStackTrace();
            return;
        }
        try {
            String responseText = new String(error.networkResponse.data, "UTF-8");
            JSONObject respuesta = new JSONObject(responseText);
            // The alert is built only after the body has parsed, so a bad body never creates one.
            AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
            alertDialog.setTitle("Desarrollos Horizonte");
            // With status 400 and message "X", the text reads "400 C: X".
            alertDialog.setMessage(error.networkResponse.statusCode + " C: " + respuesta.get("message").toString());
            // Each alert gets its own inline OK handler that just dismisses it.
            alertDialog.setButton(this.activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }
}
