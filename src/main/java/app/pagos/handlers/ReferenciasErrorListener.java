package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import c.a.c.p.a_2;
import c.a.c.t;

import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the server's error in a dialog. The text is error.c.a, a colon, then the "message" field
 * of the UTF-8 JSON body.
 */
public class ReferenciasErrorListener implements a_2 {
    public final AdminReferenciasActivity activity;
    public String body;
    public JSONObject json;

    public ReferenciasErrorListener(AdminReferenciasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(t error) {

        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);

        TextView error_mens = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        Button btn_cerrar_error = (Button) dialog.findViewById(R.id.btn_OK_registro_error);

        // If the body is not JSON or has no "message", the dialog never appears and only the stack
        // trace is printed.
        try {
            this.body = new String(error.c.b, "UTF-8");
            this.json = new JSONObject( this.body );
            error_mens.setText( error.c.a + ": "+this.json.get("message").toString() );
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        btn_cerrar_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
