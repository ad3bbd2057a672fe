/*
 * Turns a failed Volley request on the terms screen into a dialog showing the server's error text.
 * The reply body is decoded as UTF-8 and parsed as JSON, and its "message" value goes into the
 * dialog; the close image hides the dialog. Errors that carry no network response show nothing.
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
import com.ralsavan.pagos.AceptarTerminosActivty;
import com.ralsavan.pagos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AceptarTerminosErrorListener2 implements Response.ErrorListener {
    public final AceptarTerminosActivty activity;
    /**
     * These hold the last decoded body and its parsed JSON, and each error overwrites them.
     */
    public String responseText;
    public JSONObject responseJson;

    public AceptarTerminosErrorListener2(AceptarTerminosActivty aceptarTerminosActivty) {
        this.activity = aceptarTerminosActivty;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error password", error.toString());
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.alert_registro_error);
        TextView textView = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        Button button = (Button) dialog.findViewById(R.id.btn_registro_exito);

        // The shared error layout also has a success button, so it is hidden to leave only the
        // close image. Because the dialog is not cancelable, back or an outside tap won't close
        // it.
        button.setVisibility(View.GONE);
        dialog.setCancelable(false);

        try {
            // Timeouts and connection failures arrive without a networkResponse. A body that is
            // not JSON or lacks "message" throws before show(), so only the stack trace is
            // printed.
            if (error.networkResponse != null) {
                this.responseText = new String(error.networkResponse.data, "UTF-8");
                this.responseJson = new JSONObject(this.responseText);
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
