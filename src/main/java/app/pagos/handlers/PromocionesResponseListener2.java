/*
 * Fills the activity's area-code and phone fields from the "data" array of a JSON reply. If the
 * reply cannot be read, it shows a generic connection-error alert instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.PromocionesActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromocionesResponseListener2 implements Response.Listener {
    public final PromocionesActivity activity;

    public PromocionesResponseListener2(PromocionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object rseponse) {
        String response = (String) rseponse;

        try {

            JSONObject contacto = new JSONObject(response);

            JSONArray tabla = contacto.getJSONArray("data");

            int i = 0;
            // Every entry overwrites the same two fields, so the last one wins. With two entries,
            // the second entry's "lada" and "telefono" are shown. An empty array leaves the fields
            // unchanged.
            while (i < tabla.length()) {
                JSONObject registro = tabla.getJSONObject(i);

                this.activity.areaCodeText.setText(registro.getString("lada"));
                this.activity.phoneText.setText(registro.getString("telefono"));
                i++;
            }

        } catch (Exception e) {

            // A missing array, a missing field or bad JSON all land here.
            Log.e("Error", e.toString());
            AlertDialog alerta = new AlertDialog.Builder(this.activity).setTitle("Residencial Pinar").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(this.activity.getResources().getString(android.R.string.ok), new PromocionesDismissListener3( this ));
            alerta.show();

        }
    }
}
