/*
 * Shows the server's error message for a failed request from the promotions screen. The message
 * appears in a custom dialog that can't be cancelled. The error body is decoded as UTF-8, parsed
 * as JSON, and its "message" value is displayed. The close icon dismisses the dialog.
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
import com.ralsavan.pagos.PromocionesActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PromocionesErrorListener implements Response.ErrorListener {
    public String response;
    public JSONObject json;
    public final PromocionesActivity activity;

    public PromocionesErrorListener(PromocionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error password", error.toString());

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView tachado =(ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

        Button d =(Button) dialog.findViewById(R.id.btn_registro_exito);
        d.setVisibility(View.GONE);

        // Para que no se cierre el Dialog al tocar fuera
        dialog.setCancelable(false);

        // Without a network response there is no body to read. The method returns here before
        // showing the dialog or attaching the close listener.
        if (error.networkResponse == null) {
            return;
        }
        try {
            // A body that is not JSON, or one without "message", throws into the catch, and the
            // dialog stays unshown.
            response = new String(error.networkResponse.data, "UTF-8");

            json = new JSONObject(response);

            // Json para mensaje de error
            mensaje.setText(json.get("message").toString());
            dialog.show();

        } catch (JSONException | UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }


        // dismiss() here removes the dialog for good rather than keeping it hidden for reuse.
        tachado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
