/*
 * Handles the reference lookup reply, whose body is Base64 text wrapping UTF-8 JSON with the
 * matches under "data". An empty result hides the activity's result area and shows a no-match
 * alert. Otherwise the area is shown and filled from the first match only. Any decoding or parsing
 * failure falls through to a generic connection-error alert.
 */
package app.pagos.handlers;

import android.view.View;
import android.app.AlertDialog;
import android.util.Base64;

import com.android.volley.Response;
import com.ralsavan.pagos.ConocerReferenciaActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConocerReferenciaResponseListener3 implements Response.Listener {
    public final ConocerReferenciaActivity activity;

    public ConocerReferenciaResponseListener3(ConocerReferenciaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object rseponse) {
        String response = (String) rseponse;

        try {

            byte[] decodedBytes = Base64.decode(response, Base64.DEFAULT);
            String decodedString = new String(decodedBytes, "UTF-8");
            JSONObject data = new JSONObject(decodedString);

            // Measures the text form of "data". An empty array prints as "[]", which is two
            // characters, so a total of 2 or less means no match.
            int total = data.get("data").toString().length();

            if (total <= 2) {
                this.activity.resultLayout.setVisibility(View.GONE);

                AlertDialog alerta = new AlertDialog.Builder(this.activity).create();
                alerta.setTitle("Residencial Pinar");
                alerta.setMessage("No se encontraron coincidencias con la infromación ingresada.");

                alerta.setButton(this.activity.getResources().getString(android.R.string.ok), new DismissDialogListener3( this ));
                alerta.show();

            } else {
                this.activity.resultLayout.setVisibility(View.VISIBLE);

                // Parses the same value again as an array. A JSON null prints as "null", passes
                // the length check above, then fails here and lands in the catch.
                JSONArray tabla = new JSONArray(data.getString("data"));
                JSONObject registro = tabla.getJSONObject(0);

                this.activity.referenceText.setText(registro.getString("RefLote"));

                // Only the first three characters of the client name are shown.
                if (registro.isNull("ncliente")) {
                    this.activity.clientText.setText("---");
                } else {
                    // A name shorter than three characters is shown whole.
                    String ncliente = registro.getString("ncliente");
                    // For example, "ABCDE" becomes "ABC" followed by ten dots.
                    this.activity.clientText.setText(ncliente.substring(0, Math.min(3, ncliente.length())) + "..........");
                }

            }

        } catch (Exception e) {

            AlertDialog alerta = new AlertDialog.Builder(this.activity).setTitle("Residencial Pinar").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(this.activity.getResources().getString(android.R.string.ok), new ConocerReferenciaDismissListener3( this ));
            alerta.show();

        }
    }
}
