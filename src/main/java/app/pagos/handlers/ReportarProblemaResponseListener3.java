/*
 * Fills the lada and phone fields of ReportarProblemaActivity from the data array of a JSON reply.
 * Parsing errors, a missing data array and missing keys are logged and shown in an OK alert
 * handled by ReportarProblemaResponseDismissListener.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;


import com.android.volley.Response;
import com.ralsavan.pagos.ReportarProblemaActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportarProblemaResponseListener3 implements Response.Listener
{
    public final ReportarProblemaActivity activity;

    public ReportarProblemaResponseListener3(ReportarProblemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response_obj)
    {
        String response = (String) response_obj;
        try
        {
            JSONObject respuesta = new JSONObject(response);
            JSONArray dataArray = respuesta.getJSONArray("data");

            // Each element overwrites both fields, so with several elements the last one wins; an
            // empty array leaves the fields unchanged.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);

                // getString throws if lada or telefono is missing, and fields already set in this
                // pass stay set when the alert appears; for example, lada may be filled while
                // telefono fails.
                activity.ladaField.setText(jsonObject.getString("lada"));
                activity.phoneNumberField.setText(jsonObject.getString("telefono"));

                jsonObject.getString("telefono");
            }
        }
        catch(Exception ex)
        {
            Log.e("Error", ex.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alerta = builder.setTitle("Residencial Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new ReportarProblemaResponseDismissListener(this));
            alerta.show();
        }
    }
}
