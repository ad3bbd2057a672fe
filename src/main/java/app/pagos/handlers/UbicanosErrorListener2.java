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
import com.ralsavan.pagos.UbicanosActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a non-cancelable error dialog for a failed request from UbicanosActivity, using the
 * message field of the JSON error body when it can be read. The dialog appears whether or not
 * parsing works, and its only exit is the OK image wired at the end.
 */
public class UbicanosErrorListener2 implements Response.ErrorListener {

    public final UbicanosActivity activity;
    public JSONObject errorJson;
    /**
     * Raw text of the last error body, overwritten on each call.
     */
    public String responseBody;

    public UbicanosErrorListener2(final UbicanosActivity activy) {
        this.activity = activy;
    }

    @Override
    public void onErrorResponse(VolleyError error){
        Log.e("Error password", error.toString());
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView text = dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btn = dialog.findViewById(R.id.btn_OK_registro_error);
        Button okBtn = dialog.findViewById(R.id.btn_registro_exito);
        // The success button shared by the layout is hidden, and back is disabled, so only the OK
        // image closes the dialog.
        okBtn.setVisibility(View.GONE);
        dialog.setCancelable(false);

        try {
            // Without a network response an empty body is used; parsing it throws JSONException,
            // so the dialog still appears, but with the layout's own text.
            responseBody = new String(
                    error.networkResponse != null ? error.networkResponse.data : new byte[0],
                    "UTF-8" );
            errorJson = new JSONObject(responseBody);
            text.setText(errorJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            dialog.show();
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides rather than dismisses, so the same dialog object stays available until the
                // activity ends.
                dialog.hide();
            }
        });
    }
}
