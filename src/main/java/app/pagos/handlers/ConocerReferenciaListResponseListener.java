/*
 * Fills the condominium selector from a JSON array reply. Each array element adds its name to the
 * activity's condominioNombres and adds a Ticket built from its ids and name to the shared results
 * list; the names then back the spinner adapter. Position 0 of the names holds a fixed
 * placeholder, so spinner position i matches array element i - 1.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.android.volley.Response;

import com.ralsavan.pagos.ConocerReferenciaActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pagos.models.Ticket;

public class ConocerReferenciaListResponseListener implements Response.Listener {
    public final ArrayList results;
    public final ConocerReferenciaActivity activity;

    public ConocerReferenciaListResponseListener(ConocerReferenciaActivity activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        try {
            JSONArray data = new JSONArray(responseText);
            // One extra slot for the placeholder: a reply with 3 condominiums gives an array of 4.
            this.activity.condominioNombres = new String[(data.length() + 1)];
            this.activity.condominioNombres[0] = "CONDOMINIO";
            for (int i = 1; i < data.length() + 1; i++) {
                JSONObject condo = data.getJSONObject(i - 1);
                this.activity.condominioNombres[i] = condo.getString("Nombre");
                this.results.add(new Ticket(condo.getInt("idCondominio"), condo.getInt("idProyCond"), condo.getInt("id_proy"), condo.getString("Nombre")));
            }
            ConocerReferenciaActivity conocerReferenciaActivity = this.activity;
            this.activity.proyectoSpinner.setAdapter(new ArrayAdapter(conocerReferenciaActivity, 17367043, this.activity.condominioNombres));
        } catch (Exception e) {
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new DismissConocerReferenciaListener(this));
            dialog.show();
        }
    }
}
