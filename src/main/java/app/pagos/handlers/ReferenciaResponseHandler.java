/*
 * Turns a service reply, a JSON array of contract rows, into ContractInfo objects and moves on to
 * the general information screen. The first row's id_contrato decides the branch: a positive
 * integer means every row is appended to the caller's contratos list and InformacioGeneralActivity
 * is started with extras taken from the activity and the list's first element, while zero or less
 * shows the alert_referencia_invalida dialog instead. Any exception, such as a malformed array, an
 * empty one or a missing key, lands in a single catch that logs it, shows an error AlertDialog and
 * makes the search button clickable again.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.ralsavan.pagos.InformacioGeneralActivity;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.ReferenciaActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.models.ContractInfo;

/**
 * Volley response listener that holds the calling activity, the caller's list and the searched
 * reference, and reads activity fields such as proyectoKey, tipoPago and folio at response time
 * rather than at construction.
 */
public class ReferenciaResponseHandler implements Response.Listener {

    /** Referencia a la actividad que construyo el handler */
    public final ReferenciaActivity activity;

    /** Lista donde se agregan los contratos recibidos para mostrar su detalle */
    public final ArrayList contratos;

    /** Numero de referencia por el cual se buscaron los contratos */
    public final String referencia;

    /** Inicializa:
     * la actividad que usara el listener,
     * la lista donde se agregaran los contratos recibidos,
     * y la referencia usada para buscar los contratos */
    public ReferenciaResponseHandler(ReferenciaActivity activity, ArrayList contratos, String referencia) {
        this.activity = activity;
        // The list is kept by reference, so rows are appended to the caller's own list and entries
        // already present remain ahead of the new ones.
        this.contratos = contratos;
        this.referencia = referencia;
    }

    /** Metodo llamado cuando se recibe una respuesta desde el servicio.
     * Procesa la respuesta del servicio remoto y crea una representacion local de los contratos.
     * Si la respuesta del servicio indica que no hay contratos, da aviso al usuario
     * */
    @Override
    public void onResponse(Object response) {
        String responseString = (String) response;

        try {
            // Throws JSONException when the reply is not a JSON array, sending control to the
            // catch.
            JSONArray resp = new JSONArray(responseString);
            JSONObject temp;

            // Only the first row is checked: an empty array makes getJSONObject(0) throw, and a
            // non-integer id makes parseInt throw, both into the catch. For example "15" takes the
            // success path, while "0" shows the invalid reference dialog.
            if(Integer.parseInt(resp.getJSONObject(0).getString("id_contrato")) > 0) {
                for (int temporal_resp = 0; temporal_resp < resp.length(); temporal_resp++) {
                    temp = resp.getJSONObject(temporal_resp);
                    // Only the row at index 1 passes 1 as the second-to-last constructor argument;
                    // every other row passes 0, so a three-row reply gives 0, 1, 0.
                    if(temporal_resp==1) {
                        contratos.add(new ContractInfo(
                                temp.getString("id_contrato"),
                                temp.getString("id_cobranza"),
                                temp.getString("idproyecto"),
                                temp.getString("id_vivienda"),
                                temp.getString("cliente"),
                                temp.getString("nombre"),
                                temp.getString("apellido_paterno"),
                                temp.getString("apellido_materno"),
                                temp.getString("calle"),
                                temp.getString("cod_post"),
                                temp.getString("colonia"),
                                temp.getString("mpio_deleg"),
                                temp.getString("localidad"),
                                temp.getString("contrato"),
                                temp.getString("referencia"),
                                temp.getString("vivienda"),
                                temp.getString("correo"),
                                temp.getString("nota"),
                                temp.getString("estatus"),
                                temp.getString("StatusTerreno"),
                                temp.getString("Telefono"),
                                temp.getString("Celular"),
                                temp.getString("baseneodata"),
                                temp.getString("idneodata"),
                                temp.getString("fechaplan"),
                                temp.getString("dias"),
                                temp.getString("mensualidad"),
                                temp.getString("moratorio"),
                                temp.getString("saldo_pendiente"),
                                temp.getString("status_pago"),
                                temp.getString("no_pago"),
                                temp.getString("Observac"),
                                temp.getString("concepto"),
                                temp.getString("total"),
                                1, 0));
                    } else {
                        // Each of the 34 keys is required: a missing one makes getString throw
                        // mid-loop, and rows appended before it stay in the list when control
                        // reaches the catch.
                        contratos.add(new ContractInfo(
                                temp.getString("id_contrato"),
                                temp.getString("id_cobranza"),
                                temp.getString("idproyecto"),
                                temp.getString("id_vivienda"),
                                temp.getString("cliente"),
                                temp.getString("nombre"),
                                temp.getString("apellido_paterno"),
                                temp.getString("apellido_materno"),
                                temp.getString("calle"),
                                temp.getString("cod_post"),
                                temp.getString("colonia"),
                                temp.getString("mpio_deleg"),
                                temp.getString("localidad"),
                                temp.getString("contrato"),
                                temp.getString("referencia"),
                                temp.getString("vivienda"),
                                temp.getString("correo"),
                                temp.getString("nota"),
                                temp.getString("estatus"),
                                temp.getString("StatusTerreno"),
                                temp.getString("Telefono"),
                                temp.getString("Celular"),
                                temp.getString("baseneodata"),
                                temp.getString("idneodata"),
                                temp.getString("fechaplan"),
                                temp.getString("dias"),
                                temp.getString("mensualidad"),
                                temp.getString("moratorio"),
                                temp.getString("saldo_pendiente"),
                                temp.getString("status_pago"),
                                temp.getString("no_pago"),
                                temp.getString("Observac"),
                                temp.getString("concepto"),
                                temp.getString("total"),
                                0, 0));
                    }
                    // The row keeps the development it was searched under, for the bank reference.
                    ((ContractInfo) contratos.get(contratos.size() - 1)).desarrollo = activity.proyectoKey;
                }

                // The search form is reset only here, before navigation: empty text, search icon
                // visible, spinner back to its first item and the icon clickable again.
                activity.txtReferencia.setText("");
                activity.imgBuscar.setVisibility(View.VISIBLE);
                activity.spinner.setSelection(0);
                activity.imgBuscar.setClickable(true);

                Bundle bundle = new Bundle();
                bundle.getInt("tipo_pago",activity.tipoPago);
                bundle.putString("desarrollo",activity.proyectoKey);
                bundle.putString("siglas",activity.nombreSubCatalogo);
                bundle.putString("nombreCompletoProyecto",activity.detalle);
                bundle.putString("servicio_bb",activity.folio);
                bundle.putString("referencia", referencia);
                bundle.putInt("vista",activity.viewMode);
                bundle.putString("VistaAntes", "referencia");
                bundle.putInt("id_proyecto",activity.selectdesarrolloID);
                // getExtras() must be non-null here or a NullPointerException goes to the catch; a
                // missing id_usuarios_pagos key reads as 0.
                bundle.putInt("id_usuarios_pagos", activity.getIntent().getExtras().getInt("id_usuarios_pagos"));
                // get(0) reads the first element of the whole list, which is this reply's first
                // row only when the list was empty before onResponse.
                bundle.putString("observaciones", ((ContractInfo)contratos.get(0)).observaciones);
                bundle.putString("baseneodata", ((ContractInfo)contratos.get(0)).baseneodata);
                bundle.putInt("idUsuario",activity.idUsuario);

                // The extras carry the search context, including VistaAntes set to "referencia",
                // plus observaciones and baseneodata from the list's first element.
                Intent intent = new Intent(activity, InformacioGeneralActivity.class);
                intent.putExtra("tipo_pago",activity.tipoPago);
                intent.putExtra("desarrollo",activity.proyectoKey);
                intent.putExtra("siglas",activity.nombreSubCatalogo);
                intent.putExtra("nombreCompletoProyecto",activity.detalle);
                intent.putExtra("servicio_bb",activity.folio);
                intent.putExtra("referencia", referencia);
                intent.putExtra("vista",activity.viewMode);
                intent.putExtra("VistaAntes", "referencia");
                intent.putExtra("id_proyecto",activity.selectdesarrolloID);
                intent.putExtra("id_usuarios_pagos", activity.getIntent().getExtras().getInt("id_usuarios_pagos"));
                intent.putExtra("observaciones", ((ContractInfo)contratos.get(0)).observaciones);
                intent.putExtra("baseneodata", ((ContractInfo)contratos.get(0)).baseneodata);
                intent.putExtra("idUsuario",activity.idUsuario);
                activity.startActivity(intent);

                // startActivity returns at once, so the loading animation on this screen is
                // stopped and its view hidden after the new screen has been requested.
                activity.frameAnimation.stop();
                activity.imageView.setVisibility(View.GONE);
            } else {
                // Reached when the first id_contrato is zero or negative; no rows are added to the
                // list in this case.
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.alert_referencia_invalida);

                View close = dialog.findViewById(R.id.close);
                Button btnOk = ((Button) dialog.findViewById(R.id.btn_aceptar_invalida));

                // The close view and the accept button get separate listeners, each holding this
                // handler and the dialog.
                close.setOnClickListener(new PromptHideClickListener(this, dialog));
                btnOk.setOnClickListener(new HideAndEnableClickListener(this, dialog));

                dialog.show();

                // The text field is cleared and the search icon shown again while the dialog is
                // open.
                activity.txtReferencia.setText("");
                activity.imgBuscar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // One catch covers parsing, the loop, the extras and the dialogs, so a failure at any
            // step gets the same connection error message.
            Log.e("Error" ,ex.toString());

            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(activity);
            AlertDialog alert = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alert.setButton(activity.getResources().getString(android.R.string.ok), new ClosePopupListener(this));
            alert.show();

            // Makes the search icon clickable again so the user can retry, as the success path
            // does.
            activity.imgBuscar.setClickable(true);
        }
    }
}
