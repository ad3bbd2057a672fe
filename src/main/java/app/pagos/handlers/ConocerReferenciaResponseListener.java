/*
 * Parses the contract search result for the know-your-reference screen. It either warns that the
 * reference is invalid or fills the shared list with one ContractInfo per returned row. When it
 * fills the list, it publishes that list to the activity's static field and asks the activity to
 * display it. It also records the collection and contract ids on the activity. Any parsing problem
 * stops the loading animation and shows a connection error alert.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.ralsavan.pagos.ConocerReferenciaActivity;
import com.ralsavan.pagos.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.models.ContractInfo;

public class ConocerReferenciaResponseListener implements Response.Listener {

    public final ConocerReferenciaActivity activity;
    /**
     * The list is supplied by the caller and only appended to here, never cleared. It becomes the
     * activity's static reference list, so caller and activity share the same object.
     */
    public final ArrayList list;

    public ConocerReferenciaResponseListener(ConocerReferenciaActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            // Only the first row decides validity. For example, an "id_contrato" of "0" or "-1"
            // opens the invalid-reference dialog. An empty array throws on getJSONObject(0), and a
            // non-numeric id throws NumberFormatException; both end in the catch.
            if(Integer.parseInt(jsonArray.getJSONObject(0).getString("id_contrato")) <= 0){
                final Dialog dialog = new Dialog(activity);
                //agregamos el layou del primer dialog
                dialog.setContentView(R.layout.alert_referencia_invalida);
                //declaramos los elementos del layout
                View closeView = dialog.findViewById(R.id.close);
                Button acceptButton = (Button) dialog.findViewById(R.id.btn_aceptar_invalida);

                // The close icon and the accept button both use the same hide handler on the same
                // dialog.
                closeView.setOnClickListener(new HideDialogClickListener2(this, dialog));
                acceptButton.setOnClickListener(new HideDialogClickListener2(this, dialog));
                // Loading is hidden before the dialog appears, because this branch never reaches
                // the display call that would otherwise end it.
                ConocerReferenciaActivity.hideLoading(activity);
                dialog.show();
            }
            else {
                // Rows are added in response order. Every field is read with getString, so a row
                // missing any of these keys throws and aborts the whole loop into the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Only the second row, at index 1, gets 1 as the second-to-last constructor
                    // argument, and every other row gets 0. With three rows the values are 0, 1,
                    // 0.
                    if (i == 1) {
                        list.add(new ContractInfo(jsonObject.getString("id_contrato"),
                                jsonObject.getString("id_cobranza"),
                                jsonObject.getString("idproyecto"),
                                jsonObject.getString("id_vivienda"),
                                jsonObject.getString("cliente"),
                                jsonObject.getString("nombre"),
                                jsonObject.getString("apellido_paterno"),
                                jsonObject.getString("apellido_materno"),
                                jsonObject.getString("calle"),
                                jsonObject.getString("cod_post"),
                                jsonObject.getString("colonia"),
                                jsonObject.getString("mpio_deleg"),
                                jsonObject.getString("localidad"),
                                jsonObject.getString("contrato"),
                                jsonObject.getString("referencia"),
                                jsonObject.getString("vivienda"),
                                jsonObject.getString("correo"),
                                jsonObject.getString("nota"),
                                jsonObject.getString("estatus"),
                                jsonObject.getString("StatusTerreno"),
                                jsonObject.getString("Telefono"),
                                jsonObject.getString("Celular"),
                                jsonObject.getString("baseneodata"),
                                jsonObject.getString("idneodata"),
                                jsonObject.getString("fechaplan"),
                                jsonObject.getString("dias"),
                                jsonObject.getString("mensualidad"),
                                jsonObject.getString("moratorio"),
                                jsonObject.getString("saldo_pendiente"),
                                jsonObject.getString("status_pago"),
                                jsonObject.getString("no_pago"),
                                jsonObject.getString("Observac"),
                                jsonObject.getString("concepto"),
                                jsonObject.getString("total"),
                                1,0));
                    } else {
                        // Same field mapping as the branch above, differing only in that
                        // second-to-last argument.
                        list.add(new ContractInfo(jsonObject.getString("id_contrato"),
                                jsonObject.getString("id_cobranza"),
                                jsonObject.getString("idproyecto"),
                                jsonObject.getString("id_vivienda"),
                                jsonObject.getString("cliente"),
                                jsonObject.getString("nombre"),
                                jsonObject.getString("apellido_paterno"),
                                jsonObject.getString("apellido_materno"),
                                jsonObject.getString("calle"),
                                jsonObject.getString("cod_post"),
                                jsonObject.getString("colonia"),
                                jsonObject.getString("mpio_deleg"),
                                jsonObject.getString("localidad"),
                                jsonObject.getString("contrato"),
                                jsonObject.getString("referencia"),
                                jsonObject.getString("vivienda"),
                                jsonObject.getString("correo"),
                                jsonObject.getString("nota"),
                                jsonObject.getString("estatus"),
                                jsonObject.getString("StatusTerreno"),
                                jsonObject.getString("Telefono"),
                                jsonObject.getString("Celular"),
                                jsonObject.getString("baseneodata"),
                                jsonObject.getString("idneodata"),
                                jsonObject.getString("fechaplan"),
                                jsonObject.getString("dias"),
                                jsonObject.getString("mensualidad"),
                                jsonObject.getString("moratorio"),
                                jsonObject.getString("saldo_pendiente"),
                                jsonObject.getString("status_pago"),
                                jsonObject.getString("no_pago"),
                                jsonObject.getString("Observac"),
                                jsonObject.getString("concepto"),
                                jsonObject.getString("total"),
                                0,0));
                    }
                    // The row keeps the development it was searched under, for the bank reference.
                    ((ContractInfo) list.get(list.size() - 1)).desarrollo = activity.desarrollo;
                    // This is overwritten on each pass, so after the loop it holds the
                    // "id_cobranza" of the last row.
                    activity.idCobranza = jsonObject.getString("id_cobranza");
                }
                // The contract id is taken from list index 0. That is this response's first row
                // only if the list was empty when the call began.
                activity.idContrato = ((ContractInfo) list.get(0)).idContrato;

                // The list is published before the display call, which reads the activity's static
                // list.
                ConocerReferenciaActivity.referencias = list;
                ConocerReferenciaActivity.mostrarReferencias(activity);
            }
        } catch (Exception e) {
            // The loading animation is stopped and its view hidden, so a failed parse does not
            // leave the spinner running.
            activity.loadingAnimation.stop();
            activity.loadingView.setVisibility(View.GONE);
            Log.e("Error",e.toString());
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Residencial Ejemplo");
            alertDialog.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new PasswordDismissListener(this));
            alertDialog.show();
        }
    }
}
