/*
 * Volley success listener that turns a JSON array of contract rows into ContractInfo objects
 * appended to the caller's list. It publishes that list through the static
 * ReferenceAdapter.allItems and opens InformacioGeneralActivity with the first row's data plus the
 * values captured at construction. If the first element's id_contrato is "0", the response counts
 * as no match: loading stops and an invalid-reference dialog appears. Any parse failure, including
 * an empty array or a missing key, goes to the catch, which stops loading and shows a
 * connection-error alert.
 */
package app.historial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.ralsavan.pagos.InformacioGeneralActivity;
import com.ralsavan.pagos.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.models.ContractInfo;

// Success response from API for contract info

public class ContractResponseListener implements Response.Listener<String> {
    public final ReferenceAdapter host;
    public final ArrayList<ContractInfo> items;
    public final String desarrollo;
    public final String siglas;
    public final String nombreProyecto;
    public final int servicioBb;
    public final String referencia;
    public final int idProyecto;

    public ContractResponseListener(ReferenceAdapter host, ArrayList<ContractInfo> items, String desarrollo, String siglas, String nombreProyecto, int servicioBb, String referencia, int idProyecto) {
        this.host = host;
        this.items = items;
        this.desarrollo = desarrollo;
        this.siglas = siglas;
        this.nombreProyecto = nombreProyecto;
        this.servicioBb = servicioBb;
        this.referencia = referencia;
        this.idProyecto = idProyecto;
    }

    @Override
    public void onResponse(String response) {
        AlertDialog alert;
        try {
            // The reply must be a JSON array; an object or a plain-text reply throws JSONException
            // into the catch.
            JSONArray contracts = new JSONArray(response);
            // getJSONObject(0) throws on an empty array, so an empty reply is reported as a
            // connection error, not as an invalid reference.
            if (!contracts.getJSONObject(0).getString("id_contrato").equals("0")) {
                for (int i = 0; i < contracts.length(); i++) {
                    JSONObject contract = contracts.getJSONObject(i);
                    // Only the second element (i == 1) gets 1 as the second-to-last constructor
                    // argument; every other row gets 0. With three rows the values are 0, 1, 0.
                    if (i == 1) {
                        // Each key is read with getString, which throws when a key is absent. Rows
                        // added before such a failure stay in items.
                        items.add(new ContractInfo(contract.getString("id_contrato"), contract.getString("id_cobranza"), contract.getString("idproyecto"), contract.getString("id_vivienda"), contract.getString("cliente"), contract.getString("nombre"), contract.getString("apellido_paterno"), contract.getString("apellido_materno"), contract.getString("calle"), contract.getString("cod_post"), contract.getString("colonia"), contract.getString("mpio_deleg"), contract.getString("localidad"), contract.getString("contrato"), contract.getString("referencia"), contract.getString("vivienda"), contract.getString("correo"), contract.getString("nota"), contract.getString("estatus"), contract.getString("StatusTerreno"), contract.getString("Telefono"), contract.getString("Celular"), contract.getString("baseneodata"), contract.getString("idneodata"), contract.getString("fechaplan"), contract.getString("dias"), contract.getString("mensualidad"), contract.getString("moratorio"), contract.getString("saldo_pendiente"), contract.getString("status_pago"), contract.getString("no_pago"), contract.getString("Observac"), contract.getString("concepto"), contract.getString("total"), 1, 0));
                    } else {
                        items.add(new ContractInfo(contract.getString("id_contrato"), contract.getString("id_cobranza"), contract.getString("idproyecto"), contract.getString("id_vivienda"), contract.getString("cliente"), contract.getString("nombre"), contract.getString("apellido_paterno"), contract.getString("apellido_materno"), contract.getString("calle"), contract.getString("cod_post"), contract.getString("colonia"), contract.getString("mpio_deleg"), contract.getString("localidad"), contract.getString("contrato"), contract.getString("referencia"), contract.getString("vivienda"), contract.getString("correo"), contract.getString("nota"), contract.getString("estatus"), contract.getString("StatusTerreno"), contract.getString("Telefono"), contract.getString("Celular"), contract.getString("baseneodata"), contract.getString("idneodata"), contract.getString("fechaplan"), contract.getString("dias"), contract.getString("mensualidad"), contract.getString("moratorio"), contract.getString("saldo_pendiente"), contract.getString("status_pago"), contract.getString("no_pago"), contract.getString("Observac"), contract.getString("concepto"), contract.getString("total"), 0, 0));
                    }
                    // The row keeps the development it was requested under, for the bank reference.
                    items.get(items.size() - 1).desarrollo = desarrollo;
                }
                // Stores the same list object, not a copy, so later changes to items show through
                // allItems too.
                ReferenceAdapter.allItems = items;
                Bundle args = new Bundle();
                args.getInt("tipo_pago", host.userId);
                args.putString("desarrollo", desarrollo);
                args.putString("siglas", siglas);
                args.putString("nombreCompletoProyecto", nombreProyecto);
                args.putString("servicio_bb", String.valueOf(servicioBb));
                args.putString("referencia", referencia);
                args.putInt("vista", host.mode);
                args.putString("VistaAntes", "adapter");
                // items.get(0) is the first element of the list as it was passed in. It is this
                // reply's first row only when the list started empty.
                args.putString("baseneodata", items.get(0).baseneodata);
                args.putInt("id_proyecto", idProyecto);
                args.putInt("id_usuarios_pagos", host.protectId);
                args.putString("observaciones", items.get(0).observaciones);
                // These extra keys are what InformacioGeneralActivity receives. "tipo_pago"
                // carries host.userId and "id_usuarios_pagos" carries host.protectId.
                Intent intent = new Intent(host.context, InformacioGeneralActivity.class);
                intent.putExtra("tipo_pago", host.userId);
                intent.putExtra("desarrollo", desarrollo);
                intent.putExtra("siglas", siglas);
                intent.putExtra("nombreCompletoProyecto", nombreProyecto);
                // servicio_bb is sent as a String even though it is held as an int, so the
                // receiver must read it with getStringExtra.
                intent.putExtra("servicio_bb", String.valueOf(servicioBb));
                intent.putExtra("referencia", referencia);
                intent.putExtra("vista", host.mode);
                intent.putExtra("VistaAntes", "adapter");
                intent.putExtra("baseneodata", items.get(0).baseneodata);
                intent.putExtra("id_proyecto", idProyecto);
                intent.putExtra("id_usuarios_pagos", host.protectId);
                intent.putExtra("observaciones", items.get(0).observaciones);
                host.context.startActivity(intent);
                // Loading is stopped only after the activity has been started.
                host.loadingView.setVisibility(View.GONE);
                host.loadingAnimation.stop();
                // The early return keeps the invalid-reference dialog below from also appearing.
                return;
            }
            // Reached only when the first element's id_contrato is "0".
            host.loadingView.setVisibility(View.GONE);
            host.loadingAnimation.stop();
            Dialog alert2 = new Dialog(host.context);
            alert2.setContentView(R.layout.alert_referencia_invalida);
            alert2.show();
        } catch (Exception e) {
            Log.e("Error", e.toString());
            host.loadingView.setVisibility(View.GONE);
            host.loadingAnimation.stop();
            AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
            alert = builder.setTitle("Ciudad Maderas").setMessage("Codigo: 1100-ExCatchCOO: " + "Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            // The OK button only dismisses the alert; nothing is retried.
            alert.setButton(host.context.getResources().getString(android.R.string.ok), new ErrorDismissListener(this));
            alert.show();
        }
    }
}
