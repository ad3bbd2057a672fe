/*
 * Handles a Volley error by opening InformacioGeneralActivity for the reference the admin activity
 * is working on. It reads the project, service, view and user values straight from the activity's
 * public fields, so those must be set before the request that owns this listener fails.
 */
package app.pagos.handlers;

import android.content.Intent;
import android.os.Bundle;

import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.InformacioGeneralActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AdminReferenciasInformacionListener implements Response.ErrorListener {

    public final AdminReferenciasActivity activity;

    public AdminReferenciasInformacionListener(AdminReferenciasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Bundle extras = new Bundle();
        extras.getInt("tipo_pago", this.activity.tipoPago);
        extras.putString("desarrollo", this.activity.selectedDesarrolloId);
        extras.putString("siglas", this.activity.siglasProyecto);
        extras.putString("nombreCompletoProyecto", this.activity.nombreProyecto);
        extras.putString("servicio_bb", this.activity.servicioBB);
        extras.putString("referencia", this.activity.referenciaInput.getText().toString());
        extras.putInt("vista", this.activity.vista);
        extras.putString("VistaAntes", "admin");
        extras.putInt("id_proyecto", this.activity.idProyecto);
        extras.putInt("id_usuarios_pagos", this.activity.getIntent().getExtras().getInt("id_usuarios_pagos"));
        extras.putString("observaciones", this.activity.referenciaExtra);
        extras.putInt("idUsuario", this.activity.idUsuario);
        // Each extra mirrors an activity field. "VistaAntes" is always the fixed string "admin",
        // whatever the activity's state.
        Intent myIntent = new Intent(this.activity, InformacioGeneralActivity.class);
        myIntent.putExtra("tipo_pago", this.activity.tipoPago);
        myIntent.putExtra("desarrollo", this.activity.selectedDesarrolloId);
        myIntent.putExtra("siglas", this.activity.siglasProyecto);
        myIntent.putExtra("nombreCompletoProyecto", this.activity.nombreProyecto);
        myIntent.putExtra("servicio_bb", this.activity.servicioBB);
        // The reference is the text in referenciaInput when the error arrives, not when the
        // request was sent.
        myIntent.putExtra("referencia", this.activity.referenciaInput.getText().toString());
        myIntent.putExtra("vista", this.activity.vista);
        myIntent.putExtra("VistaAntes", "admin");
        myIntent.putExtra("id_proyecto", this.activity.idProyecto);
        // Read from the extras the activity itself was launched with. A missing key yields 0, but
        // getExtras() returns null for a launch with no extras at all, which would throw here.
        myIntent.putExtra("id_usuarios_pagos", this.activity.getIntent().getExtras().getInt("id_usuarios_pagos"));
        myIntent.putExtra("observaciones", this.activity.referenciaExtra);
        myIntent.putExtra("idUsuario", this.activity.idUsuario);
        // Started from the admin activity, which is not finished here, so it stays on the back
        // stack.
        this.activity.startActivity(myIntent);
    }
}
