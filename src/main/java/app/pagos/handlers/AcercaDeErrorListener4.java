/*
 * Turns a failed Volley request from AcercaDeActivity into a custom error dialog. onErrorResponse
 * inflates the alert_registro_error layout and hides its success button. It then decodes the error
 * body as UTF-8 JSON and shows its "message" text. The last decoded body stays in the public
 * responseText and responseJson fields.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.AcercaDeActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AcercaDeErrorListener4 implements Response.ErrorListener {
    public final AcercaDeActivity activity;

    /**
     * Raw UTF-8 text of the most recent error body; each call that reaches decoding overwrites it.
     */
    public String responseText;

    public JSONObject responseJson;

    public AcercaDeErrorListener4(AcercaDeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog alert = new Dialog( activity);

        alert.setContentView(R.layout.alert_registro_error);

        TextView mensaje_error = (TextView) alert.findViewById(R.id.mensaje_mensaje_error);

        ImageView btn_OK_registro_error = (ImageView) alert.findViewById(R.id.btn_OK_registro_error);

        Button btn_registro_exito = (Button) alert.findViewById(R.id.btn_registro_exito);

        // The shared layout carries a success button; hiding it leaves the OK image as the only
        // control.
        btn_registro_exito.setVisibility(View.GONE);


        // A failure with no HTTP reply ends here with only a stack trace and no dialog.
        if (error.networkResponse == null) {
            error.printStackTrace();
            return;
        }
        try {
            responseText = new String(error.networkResponse.data, "UTF-8");
            responseJson = new JSONObject(responseText);
            // The body must be a JSON object with a "message" key, e.g. {"message":"x"}. A missing
            // key or a non-JSON body throws JSONException, which is caught below, so show() is
            // skipped.
            mensaje_error.setText(responseJson.get("message").toString());
            alert.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This is also reached after a parse failure, but in that case the dialog was never shown.
        btn_OK_registro_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.hide();
            }
        });
    }
}
