/*
 * Volley success handler for a reference search, whose response is a JSON array of contract rows.
 * If the first row's id_contrato is zero or negative, it shows the invalid-reference dialog and
 * resets the search inputs. Otherwise each row becomes a ContractInfo appended to the shared
 * results list. After loading, the activity gets the first element's observaciones, then the
 * static list of searched references, then a call to registrarPago, in that order. Any parse or
 * field error, including an empty array, shows the generic connection-error alert.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import app.models.ContractInfo;
import com.android.volley.Response;

import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenciaListResponseListener implements Response.Listener {

    public final AdminReferenciasActivity activity;
    /**
     * Rows are appended to whatever the list already holds. This same list object is later
     * published as AdminReferenciasActivity.listaReferenciasBuscadas.
     */
    public final ArrayList results;

    public ReferenciaListResponseListener(AdminReferenciasActivity activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void onResponse(Object response) {
        String r = (String) response;
        try {
            // An object response throws here. An empty array makes getJSONObject(0) throw in the
            // check below, and a non-numeric id_contrato throws NumberFormatException. All of
            // these end in the catch.
            JSONArray jArray = new JSONArray(r);

            // Un id de contrato no positivo indica una referencia inválida
            if (Integer.parseInt(jArray.getJSONObject(0).getString("id_contrato")) <= 0) {

                Dialog referenciaBuscada = new Dialog(activity);
                referenciaBuscada.setContentView(R.layout.alert_referencia_invalida);

                View btnClose = referenciaBuscada.findViewById(R.id.close);
                Button btnAceptar = (Button) referenciaBuscada.findViewById(R.id.btn_aceptar_invalida);

                // The close view and the accept button both get handlers built from this listener
                // and the same dialog.
                btnClose.setOnClickListener(new DialogHideListener(this, referenciaBuscada));

                btnAceptar.setOnClickListener(new HideDialogClickListener4(this, referenciaBuscada));

                referenciaBuscada.show();

                // The reference text is cleared and the project spinner returns to its first
                // entry, so the next search starts from empty inputs.
                activity.referenciaInput.setText("");
                activity.proyectosSpinner.setSelection(0);
            } else {

                // Rows are read in array order. A row missing any listed key makes getString
                // throw, and rows appended before it stay in results while the catch shows the
                // alert.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    // Only the row at index 1 gets 1 as the next-to-last argument; every other
                    // row, index 0 included, gets 0, and all rows get 0 last. For a three-row
                    // array the flags run 0, 1, 0.
                    if (i == 1) {
                        results.add(new ContractInfo(object.getString("id_contrato"),
                                object.getString("id_cobranza"),
                                object.getString("idproyecto"),
                                object.getString("id_vivienda"),
                                object.getString("cliente"),
                                object.getString("nombre"),
                                object.getString("apellido_paterno"),
                                object.getString("apellido_materno"),
                                object.getString("calle"),
                                object.getString("cod_post"),
                                object.getString("colonia"),
                                object.getString("mpio_deleg"),
                                object.getString("localidad"),
                                object.getString("contrato"),
                                object.getString("referencia"),
                                object.getString("vivienda"),
                                object.getString("correo"),
                                object.getString("nota"),
                                object.getString("estatus"),
                                object.getString("StatusTerreno"),
                                object.getString("Telefono"),
                                object.getString("Celular"),
                                object.getString("baseneodata"),
                                object.getString("idneodata"),
                                object.getString("fechaplan"),
                                object.getString("dias"),
                                object.getString("mensualidad"),
                                object.getString("moratorio"),
                                object.getString("saldo_pendiente"),
                                object.getString("status_pago"),
                                object.getString("no_pago"),
                                object.getString("Observac"),
                                object.getString("concepto"),
                                object.getString("total"),
                                1, 0));
                    } else {
                        // The same 34 string fields as above, in the same order; only the
                        // next-to-last flag differs.
                        results.add(new ContractInfo(object.getString("id_contrato"),
                                object.getString("id_cobranza"),
                                object.getString("idproyecto"),
                                object.getString("id_vivienda"),
                                object.getString("cliente"),
                                object.getString("nombre"),
                                object.getString("apellido_paterno"),
                                object.getString("apellido_materno"),
                                object.getString("calle"),
                                object.getString("cod_post"),
                                object.getString("colonia"),
                                object.getString("mpio_deleg"),
                                object.getString("localidad"),
                                object.getString("contrato"),
                                object.getString("referencia"),
                                object.getString("vivienda"),
                                object.getString("correo"),
                                object.getString("nota"),
                                object.getString("estatus"),
                                object.getString("StatusTerreno"),
                                object.getString("Telefono"),
                                object.getString("Celular"),
                                object.getString("baseneodata"),
                                object.getString("idneodata"),
                                object.getString("fechaplan"),
                                object.getString("dias"),
                                object.getString("mensualidad"),
                                object.getString("moratorio"),
                                object.getString("saldo_pendiente"),
                                object.getString("status_pago"),
                                object.getString("no_pago"),
                                object.getString("Observac"),
                                object.getString("concepto"),
                                object.getString("total"),
                                0, 0));
                    }
                    // The row keeps the development it was searched under, for the bank reference.
                    ((ContractInfo) results.get(results.size() - 1)).desarrollo = activity.selectedDesarrolloId;

                    // Overwritten on each pass, so after the loop the activity holds the last
                    // row's id_cobranza.
                    activity.idCobranza = object.getString("id_cobranza");

                }

                // Taken from the first element of results, which is this response's first row only
                // if the list was empty before the call.
                activity.referenciaExtra = ((ContractInfo) results.get(0)).observaciones;
                // The static field receives the same list object, not a copy, so later changes to
                // results show through it.
                AdminReferenciasActivity.listaReferenciasBuscadas = results;
                // Runs after both assignments above, so anything it reads from them already
                // reflects this response.
                AdminReferenciasActivity.registrarPago(activity);
            }
        } catch (Exception ex) {
            // Reached for a non-array response, an empty array, a bad id_contrato, a missing key,
            // or an exception from the activity calls. A partly filled results list is not rolled
            // back.
            Log.e("Error", ex.toString());
            AlertDialog alerta = new AlertDialog.Builder(activity).setTitle("Desarrollos Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new DismissListenerC(this));
            alerta.show();
        }
    }
}
