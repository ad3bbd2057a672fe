/*
 * Handles the server's reply to a submitted problem report. The JSON body's "httpCode" decides the
 * outcome. On 200, the category and description are logged as an event, the loading indicator
 * stops, and a success dialog that can't be cancelled appears, with its OK icon wired to
 * FinishOnClickListener. Any other code, or a body that is not JSON or lacks a numeric httpCode,
 * also stops the indicator but shows a connection-error alert whose button uses
 * ScreenDismissListener.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;

import com.ralsavan.pagos.R;
import com.ralsavan.pagos.ReportarProblemaActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportarProblemaResponseListener implements Response.Listener<String> {

    public final ReportarProblemaActivity activity;
    /**
     * The category and description are kept from construction so the logged event describes the
     * report that was sent.
     */
    public final String category;
    public final String description;

    public ReportarProblemaResponseListener(ReportarProblemaActivity activity, String category, String description) {
        this.activity = activity;
        this.category = category;
        this.description = description;
    }

    @Override
    public void onResponse(String o) {
        String response = (String) o;
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // getInt also accepts a numeric string such as "200". A missing key throws
            // JSONException, which the catch below handles.
            int responseCode = jsonResponse.getInt("httpCode");

            // Any code other than 200 stops the loading animation and shows the connection error
            // dialog.
            if (responseCode == 200) {
                activity.logEvent("ReportarProblema", category, description);
                // The animation is stopped and its image hidden in each of the three outcomes, so
                // the indicator does not stay on screen after a reply.
                activity.loadingAnimation.stop();
                activity.loadingImage.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_registro_exitoso);
                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_mensaje);
                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje_mensaje);
                titulo.setText("Reporte enviado");
                mensaje.setText("A la brevedad un especialista inmobiliario se pondr\u00e1 en contacto con usted.");
                // Para que no se cierre el Dialog al tocar fuera
                dialog.setCancelable(false);
                dialog.show();
                // The button and the OK icon are looked up after show(). The button is hidden,
                // which leaves the icon as the dialog's close control.
                Button d = (Button) dialog.findViewById(R.id.btn_registro_exito);
                d.setVisibility(View.GONE);
                ImageView aceptar = (ImageView) dialog.findViewById(R.id.btn_OK_registro_exito);
                aceptar.setOnClickListener(new FinishOnClickListener(this, dialog));
            } else {
                activity.loadingAnimation.stop();
                activity.loadingImage.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog dialog = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Error al conectar con el servidor, intentelo m\u00e1s tarde.").create();
                dialog.setButton(activity.getResources().getString(android.R.string.ok), new ScreenDismissListener(this));
                dialog.show();
            }
        } catch (JSONException e) {
            // Reached for a body that is not JSON or has no numeric httpCode. The user gets the
            // same cleanup and the same alert as for a non-200 code.
            activity.loadingAnimation.stop();
            activity.loadingImage.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Error al conectar con el servidor, intentelo m\u00e1s tarde.").create();
            dialog.setButton(activity.getResources().getString(android.R.string.ok), new ScreenDismissListener(this));
            dialog.show();
        }
    }
}
