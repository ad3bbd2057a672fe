package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import c.a.c.p.b_2;

import com.ralsavan.pagos.PromocionesActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the area code and phone fields from the "data" array of the response.
 */
public class PromocionesResponseListener2 implements b_2 {
    public final PromocionesActivity activity;

    public PromocionesResponseListener2(PromocionesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object rseponse) {
        String response = (String) rseponse;

        try {

            JSONObject contacto = new JSONObject(response);

            JSONArray tabla = contacto.getJSONArray("data");

            int i = 0;
            // Each row overwrites both fields, so the last row wins. An empty array leaves the
            // fields unchanged.
            while (i < tabla.length()) {
                JSONObject registro = tabla.getJSONObject(i);

                this.activity.areaCodeText.setText(registro.getString("lada"));
                this.activity.phoneText.setText(registro.getString("telefono"));
                i++;
            }

        } catch (Exception e) {

            // A parse failure or a missing key lands here and shows the generic connection alert.
            Log.e("Error", e.toString());
            AlertDialog alerta = c.a.b.a.a_2.m(new AlertDialog.Builder(this.activity), "Residencial Pinar", "Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alerta.setButton(this.activity.getResources().getString(android.R.string.ok), new PromocionesDismissListener3( this ));
            alerta.show();

        }
    }
}
