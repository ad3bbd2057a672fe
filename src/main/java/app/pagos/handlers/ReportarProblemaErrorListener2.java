/*
 * Shows the failure of a report-a-problem request in the shared error dialog. When the response
 * body is UTF-8 JSON, its "message" text is placed in the dialog. The decoded text and JSON are
 * kept in public fields after each call.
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
import com.ralsavan.pagos.ReportarProblemaActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportarProblemaErrorListener2 implements Response.ErrorListener {

    public final ReportarProblemaActivity activity;

    public ReportarProblemaErrorListener2(ReportarProblemaActivity activity) {
        this.activity = activity;
    }

    public String responseText;
    public JSONObject responseJson;
    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialogRegistroError = new Dialog(activity);
        dialogRegistroError.setContentView(R.layout.alert_registro_error);
        TextView mensajeRegistroError = (TextView) dialogRegistroError.findViewById(R.id.mensaje_mensaje_error);
        ImageView btnRegistroError = (ImageView) dialogRegistroError.findViewById(R.id.btn_OK_registro_error);
        Button btnRegistro = (Button) dialogRegistroError.findViewById(R.id.btn_registro_exito);
        // The success button of the shared layout is hidden. No setCancelable call is made, so the
        // dialog keeps the default and back or an outside tap also closes it.
        btnRegistro.setVisibility(View.GONE);
        try {
            // With no network response the dialog opens with the layout's default text.
            if (error.networkResponse == null) {
                dialogRegistroError.show();
            } else {
                // The body is decoded as UTF-8 and parsed as JSON. If "message" is missing, get
                // throws into the catch.
                responseText = new String( error.networkResponse.data, "UTF-8" );
                responseJson = new JSONObject(responseText);
                String errorMensaje = responseJson.get("message").toString();
                mensajeRegistroError.setText(errorMensaje);
                dialogRegistroError.show();
            }

        } catch (JSONException | UnsupportedEncodingException e) {
            // When the body cannot be read, only the stack trace is printed and no dialog is
            // shown.
            e.printStackTrace();
        }
        btnRegistroError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() closes the dialog and detaches it from the activity.
                dialogRegistroError.dismiss();
            }
        });
    }
}
