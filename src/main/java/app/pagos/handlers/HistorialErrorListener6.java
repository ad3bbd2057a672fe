/*
 * Shows the error message from a failed HistorialActivity request in the alert_registro_error
 * dialog. The error body is decoded as UTF-8 JSON, and its "message" value fills the text view.
 * The latest raw and parsed bodies stay in responseText and responseJson.
 */
package app.pagos.handlers;

import android.app.Dialog;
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

public class HistorialErrorListener6 implements Response.ErrorListener {
    public final HistorialActivity activity;

    public String responseText;

    public JSONObject responseJson;

    public HistorialErrorListener6(HistorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Dialog alert = new Dialog( activity);

        alert.setContentView(R.layout.alert_registro_error);

        TextView mensaje_error = (TextView) alert.findViewById(R.id.mensaje_mensaje_error);

        ImageView btn_OK_registro_error = (ImageView) alert.findViewById(R.id.btn_OK_registro_error);

        Button btn_registro_exito = (Button) alert.findViewById(R.id.btn_registro_exito);

        // Only the OK image should close this dialog, so the success button from the shared layout
        // is hidden.
        btn_registro_exito.setVisibility(View.GONE);


        try {
            // With no HTTP reply, the method returns inside the try. It returns before the OK
            // listener is attached, and no dialog appears.
            if (error.networkResponse == null) return;
            responseText = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseText);
            // If the body lacks "message" or is not JSON, the exception skips show(), so the user
            // sees nothing.
            mensaje_error.setText(responseJson.get("message").toString());
            alert.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        btn_OK_registro_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss releases the dialog; a later error builds a fresh one.
                alert.dismiss();
            }
        });
    }
}
