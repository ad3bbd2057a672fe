/*
 * Handles the reply to a reference lookup, which is a JSON array. When the first object's
 * id_contrato is "0", an invalid-reference dialog is shown and nothing else happens. Otherwise
 * each object becomes a ContractInfo appended to the shared referencias list, and the fields of
 * the list's first entry go to ReferenceAdapter.sendCobranza. Any exception along the way,
 * including one from sendCobranza, ends in a connection error alert.
 */
package app.historial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.models.ContractInfo;

public class ReferenciaResponseListener implements Response.Listener<String> {
    public final ReferenceAdapter activity;
    /**
     * Shared with the caller and only appended to. If it already holds entries, the index 0 used
     * below is an older entry, not this reply's first object.
     */
    public final ArrayList referencias;
    /**
     * tipo, usuario, token and telefono are copied into every ContractInfo built from the reply.
     */
    public final String tipo;
    public final String usuario;
    public final String token;
    public final String telefono;

    public ReferenciaResponseListener(ReferenceAdapter activity, ArrayList referencias, String tipo, String usuario, String token, String telefono) {
        this.activity = activity;
        this.referencias = referencias;
        this.tipo = tipo;
        this.usuario = usuario;
        this.token = token;
        this.telefono = telefono;
    }

    @Override
    public void onResponse(String response) {
        try {
            // An empty array, or a reply that is not an array, throws here or at getJSONObject(0)
            // and goes to the error alert.
            JSONArray array = new JSONArray(response);
            if (array.getJSONObject(0).getString("id_contrato").equals("0")) {
                Dialog dialog_error = new Dialog(activity.context);
                dialog_error.setContentView(R.layout.alert_referencia_invalida);
                dialog_error.show();
                return;
            } else {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject registro = array.getJSONObject(i);
                    // Every key is required. A missing key throws, and the entries added before it
                    // stay in referencias.
                    referencias.add(new ContractInfo(registro.getString("id_contrato"), registro.getString("id_cobranza"), registro.getString("idproyecto"), registro.getString("nombre"), registro.getString("apellido_paterno"), registro.getString("apellido_materno"), registro.getString("calle"), registro.getString("cod_post"), registro.getString("colonia"), registro.getString("contrato"), tipo, registro.getString("vivienda"), usuario, token, telefono));
                }
            }


            ReferenceAdapter.sendCobranza(activity, ((ContractInfo) referencias.get(0)).proyecto, ((ContractInfo) referencias.get(0)).referencia, ((ContractInfo) referencias.get(0)).idContrato, ((ContractInfo) referencias.get(0)).idCobranza, ((ContractInfo) referencias.get(0)).idProyecto, ((ContractInfo) referencias.get(0)).nombre, ((ContractInfo) referencias.get(0)).apellidoPaterno, ((ContractInfo) referencias.get(0)).apellidoMaterno, ((ContractInfo) referencias.get(0)).calle, ((ContractInfo) referencias.get(0)).codigoPostal, ((ContractInfo) referencias.get(0)).colonia, ((ContractInfo) referencias.get(0)).contrato, ((ContractInfo) referencias.get(0)).proyecto, ((ContractInfo) referencias.get(0)).siglas, ((ContractInfo) referencias.get(0)).desarrollo, ((ContractInfo) referencias.get(0)).vivienda);
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog diag = new AlertDialog.Builder(this.activity.context).setTitle("Acme Homes").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            // The alert has a single button, labelled with the platform's OK string.
            diag.setButton(this.activity.context.getResources().getString(android.R.string.ok), new DialogDismissListener(this));
            diag.show();

        }
    }
}
