/*
 * Shows a failed InformacioGeneralActivity request as a dialog with the HTTP status code next to
 * the server's message. The body is read as UTF-8 JSON. After each decoded error, the raw and
 * parsed forms stay in the public fields.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.InformacioGeneralActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InformacioGeneralErrorListener2 implements Response.ErrorListener {
    public final InformacioGeneralActivity activity;

    public String responseText;

    public JSONObject responseJson;

    public InformacioGeneralErrorListener2(InformacioGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog alert = new Dialog( activity);

        alert.setContentView(R.layout.alert_registro_error);

        TextView mensaje_error = (TextView) alert.findViewById(R.id.mensaje_mensaje_error);
        // This listener does not touch btn_registro_exito, so that button keeps whatever
        // visibility the layout gives it.
        ImageView btn_OK_registro_error = (ImageView) alert.findViewById(R.id.btn_OK_registro_error);

        // No HTTP reply means no dialog; only the stack trace is printed.
        if (error.networkResponse == null) {
            error.printStackTrace();
            return;
        }
        try {
            responseText = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseText);
            // Example: a 404 whose body is {"message":"x"} shows "404: x". A body without
            // "message" throws, and the dialog is not shown.
            mensaje_error.setText(error.networkResponse.statusCode+": "+responseJson.get("message").toString());
            alert.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        btn_OK_registro_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide only conceals this dialog; it is not reused, because each error builds a
                // new one.
                alert.hide();
            }
        });
    }
}
