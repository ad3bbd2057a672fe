package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TutorialActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the "message" of a failed tutorial request in a dialog.
 */
public class TutorialErrorListener implements c.a.c.p.a_2 {
    public final TutorialActivity activity;
    public String responseText;
    public JSONObject responseJson;

    public TutorialErrorListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.c.t error) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView mensajeError = dialog.findViewById(R.id.mensaje_mensaje_error);
        Button btnOK = dialog.findViewById(R.id.btn_OK_registro_error);
        // Nothing is shown unless the bytes are UTF-8 JSON with "message"; unlike the registration
        // variant, this dialog stays cancelable.
        try {
            this.responseText = new String(error.c.b, "UTF-8");
            this.responseJson = new JSONObject(this.responseText);
            // Prefixes error.c.a; for 404 and "No encontrado" the text reads "404: No encontrado".
            mensajeError.setText(error.c.a + ": " + this.responseJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        });
    }
}
