/*
 * Reports a failed problem-report request in a dialog that shows the HTTP status code followed by
 * the server's message. The body is decoded as UTF-8 and parsed as JSON for its "message" value.
 * The dialog keeps its default cancelable setting, and its close image dismisses it.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.ReportarProblemaActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportarProblemaErrorListener3 implements Response.ErrorListener {
    public final ReportarProblemaActivity activity;
    public String responseText;
    /**
     * Both fields are overwritten by every error that carries a response.
     */
    public JSONObject responseJson;

    public ReportarProblemaErrorListener3(ReportarProblemaActivity reportarProblemaActivity) {
        this.activity = reportarProblemaActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView textView = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView button = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);

        try {
            // Returning here also skips the click listener below, so errors without a response
            // leave no trace on screen.
            if (error.networkResponse == null) {
                return;
            }
            this.responseText = new String(error.networkResponse.data, "UTF-8");
            this.responseJson = new JSONObject(this.responseText);
            // For example, a 400 reply with body {"message":"Bad data"} shows "400: Bad data". A
            // body that is not JSON or lacks "message" throws before show(), so only the stack
            // trace is printed.
            textView.setText(error.networkResponse.statusCode + ": " + this.responseJson.get("message").toString());
            dialog.show();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A new dialog is built for each error. This button dismisses it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
