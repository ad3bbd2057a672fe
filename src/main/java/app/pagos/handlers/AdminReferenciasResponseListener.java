/*
 * Handles the server reply for AdminReferenciasActivity. When the JSON httpCode qualifies, it
 * resets the reference form, reloads the user's references, schedules an adapter refresh and opens
 * InformacioGeneralActivity with the first searched reference's data. It reads shared state from
 * the activity's public fields and from the static listaReferenciasBuscadas list, so that list
 * must already hold a result when the reply arrives.
 */
package app.pagos.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.ralsavan.pagos.AdminReferenciasActivity;
import com.ralsavan.pagos.InformacioGeneralActivity;

import org.json.JSONObject;

public class AdminReferenciasResponseListener implements Response.Listener<String> {

    /**
     * Screen whose inputs, fields and loading views this listener reads and updates; it is also
     * the context used to start the next screen.
     */
    public final AdminReferenciasActivity activity;

    public AdminReferenciasResponseListener(final AdminReferenciasActivity activy) {
        this.activity = activy;
    }

    @Override
    public void onResponse(String strResponse) {
        // The reply must be a JSON object with an integer "httpCode". Any parse, lookup or
        // navigation failure below is logged and the loading animation and its view are hidden.
        try {
            JSONObject jObj = new JSONObject(strResponse);
            Integer httpCode = Integer.valueOf(jObj.getInt ("httpCode"));
            // Only a code above 200, such as 201, runs the block below; 200 or lower does nothing
            // here.
            if(httpCode > 200) {
                // Clears the reference input, resets the spinner to its first entry and refills
                // activity.referencias from cargarReferencias for the current user.
                activity.referenciaInput.setText("");
                activity.proyectosSpinner.setSelection(0);
                activity.referencias = activity.cargarReferencias(activity.idUsuario);
                // new Handler() binds to the looper of the thread delivering the response;
                // AdminReferenciasAdapterRunnable runs 300 ms later and receives this listener.
                new Handler().postDelayed(new AdminReferenciasAdapterRunnable(this), 300);
                Bundle bundle = new Bundle();
                // The starting intent must carry extras: a missing int key reads as 0, but a null
                // extras bundle throws and ends in the catch.
                int tipoPago = this.activity.getIntent().getExtras().getInt("tipo_pago");
                bundle.getInt("tipo_pago", tipoPago);
                bundle.putString("desarrollo", activity.selectedDesarrolloId);
                bundle.putString("siglas", activity.siglasProyecto);
                bundle.putString("nombreCompletoProyecto", activity.nombreProyecto);
                bundle.putString("servicio_bb", activity.servicioBB);
                // Index 0 of the static searched list is read; an empty list throws
                // IndexOutOfBoundsException, which is caught after the form has already been
                // cleared.
                bundle.putString("referencia", AdminReferenciasActivity.listaReferenciasBuscadas.get(0).referencia);
                bundle.putInt("vista", activity.vista);
                bundle.putString("VistaAntes", "admin");
                bundle.putInt("id_proyecto", activity.idProyecto);
                bundle.putString("baseneodata", AdminReferenciasActivity.listaReferenciasBuscadas.get(0).baseneodata);
                int idPago = this.activity.getIntent().getExtras().getInt("id_usuarios_pagos");
                bundle.putInt("id_usuarios_pagos", idPago);
                bundle.putString("observaciones", activity.referenciaExtra);
                bundle.putInt("idUsuario", activity.idUsuario);
                // The next screen gets the same values as extras; VistaAntes is the fixed text
                // admin and idUsuario comes from the activity.
                Intent intent = new Intent(activity, InformacioGeneralActivity.class);
                intent.putExtra("tipo_pago", tipoPago);
                intent.putExtra("desarrollo", activity.selectedDesarrolloId);
                intent.putExtra("siglas", activity.siglasProyecto);
                intent.putExtra("nombreCompletoProyecto", activity.nombreProyecto);
                intent.putExtra("servicio_bb", activity.servicioBB);
                intent.putExtra("referencia", AdminReferenciasActivity.listaReferenciasBuscadas.get(0).referencia);
                intent.putExtra("vista", activity.vista);
                intent.putExtra("VistaAntes", "admin");
                intent.putExtra("id_proyecto", activity.idProyecto);
                intent.putExtra("baseneodata", AdminReferenciasActivity.listaReferenciasBuscadas.get(0).baseneodata);
                intent.putExtra("id_usuarios_pagos", idPago);
                intent.putExtra("observaciones", activity.referenciaExtra);
                intent.putExtra("idUsuario", activity.idUsuario);
                activity.startActivity(intent);
                // Loading is hidden only after the new screen is requested, so a failure above
                // leaves that cleanup to the catch.
                activity.loadingAnimation.stop();
                activity.loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("ErrorE", e.toString());
            activity.loadingAnimation.stop();
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
