/*
 * Fills the terms-acceptance screen's area-code and phone fields from a successful Volley string
 * response. The body is parsed as a JSON object, and each element of its "data" array supplies
 * "lada" and "telefono" strings. If parsing or lookup fails, the error is logged and an alert is
 * shown whose OK button dismisses it.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;

import com.ralsavan.pagos.AceptarTerminosActivty;

import org.json.JSONArray;
import org.json.JSONObject;

public class AceptarTerminosResponseListener implements Response.Listener<String> {

    public final AceptarTerminosActivty activity;

    public AceptarTerminosResponseListener(AceptarTerminosActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String o) {
        String response = (String) o;
        JSONObject jo, data;
        JSONArray jResults;
        try {
            // A missing "data" key, a non-object element or a missing field throws, and the catch
            // below handles it. Each element overwrites both fields, so with two elements the
            // second one's values stay. An empty array leaves the fields as they were.
            jo = new JSONObject(response);
            jResults = jo.getJSONArray("data");
            for (int i = 0; i < jResults.length(); ++i) {
                data = jResults.getJSONObject(i);
                activity.ladaInput.setText(data.getString("lada"));
                activity.phoneInput.setText(data.getString("telefono"));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            dialog.setButton(activity.getResources().getString(android.R.string.ok), new HandlerDismissListener(this));
            dialog.show();
        }
    }
}
