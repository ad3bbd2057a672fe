/*
 * Reports a failed login in a custom error dialog preset with a fixed title and a no-account
 * message. The dialog is shown whether or not the server body could be read. Back and outside
 * touches cannot cancel it, so the OK button and the close image are its only ways out.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginErrorListener implements Response.ErrorListener {
    public final BienvenidaActivity activity;
    /**
     * Holds the text and parsed form of the latest error body, replaced on each failure.
     */
    public String body;
    public JSONObject json;

    public LoginErrorListener(BienvenidaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);

        TextView texto_header = (TextView) dialog.findViewById(R.id.titulo_mensaje);
        texto_header.setText("¡Oh no, falló en el inicio de sesión!");

        TextView error_mens = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        error_mens.setText("No existe una cuenta registrada con esté correo.");

        ImageView btn_cerrar_error = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        dialog.setCancelable(false);

        Button ok_button = (Button) dialog.findViewById(R.id.btn_registro_exito);
        // The OK button stays visible here, unlike in the other error dialogs, and hides the
        // dialog when pressed.
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });

        // The server's "message" replaces the preset text when the body is JSON with that field.
        // Otherwise the stack trace is printed and the preset text is kept.
        try {
            if (error.networkResponse != null) {
                this.body = new String(error.networkResponse.data, "UTF-8");
                this.json = new JSONObject(this.body);
                error_mens.setText(this.json.get("message").toString());
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The dialog is shown even with no network response; in that case the preset message
        // stays.
        dialog.show();

        // The close image is wired after show. Both handlers call hide, which leaves the dialog
        // attached to its window, unlike dismiss.
        btn_cerrar_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
