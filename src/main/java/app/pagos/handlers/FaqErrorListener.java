/*
 * Shows the server's error text from a failed FAQ-screen request in a dialog. The reply body is
 * read as UTF-8 and parsed as JSON, and its "message" fills the text view; the close image hides
 * the dialog.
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
import com.ralsavan.pagos.FAQActivity;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqErrorListener implements Response.ErrorListener {
    public final FAQActivity activity;
    /**
     * Both fields are overwritten by each error that has a body.
     */
    public String responseText;
    public JSONObject responseJson;

    public FaqErrorListener(FAQActivity faqActivity) {
        this.activity = faqActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error password", error.toString());
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView textView = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        Button button = (Button) dialog.findViewById(R.id.btn_registro_exito);

        button.setVisibility(View.GONE);
        // Because the dialog is not cancelable, back or an outside tap won't close it; only the
        // close image does.
        dialog.setCancelable(false);

        // Errors with no response or no body return here. No dialog is shown, and the close
        // listener is never attached.
        if (error.networkResponse == null || error.networkResponse.data == null) {
            return;
        }
        // If the body is not JSON or has no "message", the exception skips show(). Only a stack
        // trace is printed.
        try {
            this.responseText = new String(error.networkResponse.data, "UTF-8");
            this.responseJson = new JSONObject(this.responseText);
            textView.setText(this.responseJson.get("message").toString());
            dialog.show();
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
