/*
 * Parses the reply to a notification-settings request into ServiceInfo items and installs a new
 * NotificationAdapter over them on the owner's RecyclerView. The list it fills comes from the
 * caller.
 */
package app.historial;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pagos.models.ServiceInfo;

// Respuesta de la solicitud de notificaciones del usuario

public class NotificationListResponseListener implements Response.Listener<String> {
    public final NotificationAdapter owner;
    public final ArrayList<ServiceInfo> items;

    public NotificationListResponseListener(NotificationAdapter owner, ArrayList<ServiceInfo> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Expects an object of the form {"data":[...]}. A bare array or a missing data key
            // throws and is only logged, and the list on screen stays unchanged.
            JSONArray notifications = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < notifications.length(); i++) {
                JSONObject notification = notifications.getJSONObject(i);
                // Each entry needs all four keys; a missing one stops the loop, and no adapter is
                // installed.
                items.add(new ServiceInfo(notification.getInt("id_tipo_notificaciones_pagos"), notification.getString("nombre"), notification.getString("descripcion"), notification.getInt("active")));
            }
            // A new adapter replaces the owner's current one instead of updating it in place.
            NotificationAdapter notificationAdapter = new NotificationAdapter(owner.context, items, owner.userId);
            owner.recyclerView.setAdapter(notificationAdapter);
            notificationAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }
}
