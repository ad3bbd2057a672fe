/*
 * Shows an error dialog for a failed request from the payment-types screen. The dialog displays
 * the server's "message" from the JSON error body when one can be read. If none can be read, it
 * shows a generic text. The dialog is always shown, and its close icon hides it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TipoPagosCMActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TipoPagosCMErrorListener implements Response.ErrorListener {
    public String response;
    public JSONObject json;
    public final TipoPagosCMActivity activity;

    public TipoPagosCMErrorListener(TipoPagosCMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView tachado =(ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

        // The layout's button is hidden, so the close icon is the dialog's control.
        Button d =(Button) dialog.findViewById(R.id.btn_registro_exito);
        d.setVisibility(View.GONE);

        // The body is decoded as UTF-8 and must be JSON with "message". Otherwise the dialog shows
        // a generic message.
        try {
            // With no network response the string is "", which JSONObject rejects. That sends the
            // flow to the catch, which shows the generic text.
            response = error.networkResponse != null ? new String(error.networkResponse.data, "UTF-8") : "";

            json = new JSONObject(response);

            // Json para mensaje de error
            mensaje.setText(json.get("message").toString());
            dialog.show();

        } catch (JSONException | UnsupportedEncodingException e1) {
            e1.printStackTrace();
            mensaje.setText("No se pudo completar la solicitud");
            dialog.show();
        }

        // hide() keeps the dialog object instead of destroying it.
        tachado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.hide();
            }
        });

    }
}
