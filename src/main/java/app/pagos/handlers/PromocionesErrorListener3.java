/*
 * Shows the server's error text from a failed promotions request in a dialog. The body is decoded
 * as UTF-8 and parsed as JSON, and its "message" fills the text view; the close image hides the
 * dialog. Unlike the similar listeners, this one writes no log, and the dialog keeps the default
 * cancelable setting.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.PromocionesActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PromocionesErrorListener3 implements Response.ErrorListener {
    public final PromocionesActivity activity;
    public String responseText;
    /**
     * Both fields are overwritten on each error that has a response.
     */
    public JSONObject responseJson;

    public PromocionesErrorListener3(PromocionesActivity promocionesActivity) {
        this.activity = promocionesActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView textView = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        ((Button) dialog.findViewById(R.id.btn_registro_exito)).setVisibility(View.GONE);

        try {
            // Errors without a response show nothing. A body that is not JSON or lacks "message"
            // throws before show(), leaving only a printed stack trace.
            if (error.networkResponse != null) {
                responseText = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseText);
                textView.setText(this.responseJson.get("message").toString());
                dialog.show();
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
