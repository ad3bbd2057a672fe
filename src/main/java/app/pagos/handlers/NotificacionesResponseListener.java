/*
 * Fills a list supplied by the caller with one ServiceInfo per element of the reply's data array,
 * in array order.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.AdminNotificacionesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pagos.models.ServiceInfo;

public class NotificacionesResponseListener implements Response.Listener<String> {

    /**
     * Shared with the caller, who sees entries as they are added. Nothing clears it first, so a
     * second reply appends a second set.
     */
    public final ArrayList list;

    public NotificacionesResponseListener(final AdminNotificacionesActivity activy, ArrayList list) {
        this.list = list;
    }

    @Override
    public void onResponse(String strResponse) {
        try {
            JSONObject jObj = new JSONObject(strResponse);
            JSONArray jA = jObj.getJSONArray("data");
            // A missing key or wrong type in element i stops the loop there; elements 0 to i-1
            // stay in the list, and the error is only logged.
            for(int i=0; i<jA.length();i++){
                JSONObject jO = jA.getJSONObject(i);
                list.add(new ServiceInfo(jO.getInt("id_tipo_notificaciones_pagos"),jO.getString("nombre"), jO.getString("descripcion"), jO.getInt("active")));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }
}
