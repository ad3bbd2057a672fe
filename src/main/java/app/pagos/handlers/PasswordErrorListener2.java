/*
 * Volley error handler for TutorialActivity that shows the server's own error text in a
 * non-cancelable dialog. The dialog is always built. It is shown only when the error carries a
 * network response whose body decodes as UTF-8 JSON with a message field. Otherwise the error is
 * only logged and its stack trace printed.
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
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TutorialActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordErrorListener2 implements Response.ErrorListener
{
    public final TutorialActivity activity;

    /**
     * Body text and parsed JSON of the latest error that had a response; each such error
     * overwrites both.
     */
    public String responseText;
    public JSONObject responseJson;

    public PasswordErrorListener2(TutorialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.e("Error password", error.toString());

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_registro_error);
        final TextView mensaje_mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje_error);
        ImageView btn_OK = (ImageView) dialog.findViewById(R.id.btn_OK_registro_error);
        Button btn_exito = (Button) dialog.findViewById(R.id.btn_registro_exito);
        // The layout's success button is hidden, so the image button is the control that closes
        // this dialog.
        btn_exito.setVisibility(View.GONE);

        dialog.setCancelable(false);

        try
        {
            // Errors without a server response (e.g. no connection) carry no body
            if (error.networkResponse != null)
            {
                responseText = new String(error.networkResponse.data, "UTF-8");
                responseJson = new JSONObject(responseText);

                // get throws JSONException when message is absent, which skips show() just as a
                // parse failure does.
                mensaje_mensaje.setText(responseJson.get("message").toString());
                dialog.show();
            }
        }
        catch (JSONException | UnsupportedEncodingException json)
        {
            json.printStackTrace();
        }

        // The close listener is attached on every path, even when the dialog was never shown.
        btn_OK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // dismiss() closes the dialog and releases its window.
                dialog.dismiss();
            }
        });
    }
}
