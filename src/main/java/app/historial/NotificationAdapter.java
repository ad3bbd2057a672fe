/*
 * RecyclerView adapter that lists notification settings from ServiceInfo records and lets the user
 * turn each one on or off. Each row uses code as its title and description as its message, and
 * shows one of two switch images depending on whether count is zero. Taps on those images go to
 * click listeners that receive this adapter and the row's position field as the id.
 * updateNotificationStatus is the static entry point that POSTs the id, the adapter's userId and
 * the new status as JSON. It uses a Volley queue shared by all instances, and
 * NotificationResponseListener and RegistrationErrorListener handle the result.
 */
package app.historial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralsavan.pagos.R;

import app.api.ApiUrls;
import app.pagos.models.ServiceInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    public Context context;
    public int userId;
    public ArrayList<ServiceInfo> notifications;
    public RecyclerView recyclerView;
    /**
     * Created lazily from the application context on the first update, so the queue outlives any
     * single activity and every adapter instance reuses it.
     */
    private static RequestQueue requestQueue;

    public NotificationAdapter(Context context, ArrayList<ServiceInfo> notifications, int userId){
        this.context = context;
        this.notifications = notifications;
        this.userId = userId;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notificacion, parent, false);
        // Looked up in the hosting activity on each holder creation; the cast means context must
        // be an Activity, or a ClassCastException is thrown here.
        recyclerView = ((Activity) context).findViewById(R.id.rv_lista_notificaciones);
        NotificationAdapter.NotificationViewHolder ix = new NotificationAdapter.NotificationViewHolder(view);
        return ix;
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, messageText, dateText;
        public ImageView activeSwitch, inactiveSwitch;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.view_item_notificaciones);
            titleText = itemView.findViewById(R.id.txtTitulo);
            messageText = itemView.findViewById(R.id.txtMensaje);
            dateText = itemView.findViewById(R.id.txtFecha);
            activeSwitch = itemView.findViewById(R.id.switch_active);
            inactiveSwitch = itemView.findViewById(R.id.switch_inactive);

        }
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {
        String title = notifications.get(position).code;
        String message =  notifications.get(position).description;

        // count acts as the on/off state and position as the notification id sent to the server.
        int status = notifications.get(position).count;
        final int id = notifications.get(position).position;

        holder.titleText.setText(title);
        holder.messageText.setText(message);
        // The date is cleared on every bind, so a recycled row never keeps an earlier date.
        holder.dateText.setText(null);

        // Only an exact 0 shows the inactive image; any other count, for example 1 or 5, shows the
        // active one.
        if (status == 0) {
            holder.activeSwitch.setVisibility(View.GONE);
            holder.inactiveSwitch.setVisibility(View.VISIBLE);
        } else {
            holder.activeSwitch.setVisibility(View.VISIBLE);
            holder.inactiveSwitch.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, so a recycled view always carries the id of the
        // row it now shows.
        holder.activeSwitch.setOnClickListener(
                new NotificationStatusClickListener(this, id)
        );

        holder.inactiveSwitch.setOnClickListener(
                new ToggleClickListener(this, id)
        );

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    // Actualizar el estado de las notificaciones
    public static void updateNotificationStatus(final NotificationAdapter adapter, final int id, final int status) {
        try{
            // Only the first call builds the queue; later calls reuse the same one.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(adapter.context.getApplicationContext());
            }
            RequestQueue queue = requestQueue;
            JSONObject body = new JSONObject();
            // For id 7, user 42 and status 1 the body contains idNotificacion 7, idUsuario 42 and
            // status 1.
            body.put("idNotificacion", id);
            body.put("idUsuario", adapter.userId);
            body.put("status", status);
            String requestBody = body.toString();
            Request<?> request = new JsonBodyRequest(adapter, Request.Method.POST, ApiUrls.updateStatusNotification,
                    new NotificationResponseListener(adapter, status),
                    new RegistrationErrorListener(adapter),
                    requestBody);
            // One-second timeout, one retry and backoff multiplier 1.0, so the retry also waits
            // one second.
            request.setRetryPolicy(new DefaultRetryPolicy(1000,1, (float) 1.0));
            queue.add(request);
        } catch (Exception e) {
            // A JSONException from put or any other failure is only logged; no request is queued
            // and the caller is not told.
            Log.e("Error password", e.toString());
        }
    }
}
