/*
 * OK handler for the success dialog shown by NotificationResponseListener. It hides that dialog
 * and reloads the user's notification settings by posting the owner's userId to
 * ApiUrls.notificationsByUser. The reply goes to NotificationListResponseListener, which fills the
 * list created here and installs a new adapter. Failures are only logged by ErrorLogListener.
 */
package app.historial;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONObject;

import app.api.ApiUrls;
import app.pagos.models.ServiceInfo;

public class UserRequestClickListener implements View.OnClickListener {
    public final NotificationResponseListener parent;
    public final Dialog dialog;
    /**
     * One queue is shared by every instance, created on first use from the application context.
     */
    private static RequestQueue sharedQueue;

    public UserRequestClickListener(NotificationResponseListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.hide();
        NotificationAdapter adapter = parent.owner;
        int userId = adapter.userId;
        // A fresh list for each reload, so the new adapter shows only rows from this reply.
        ArrayList<ServiceInfo> notifications = new ArrayList<>();

        try {
            if (sharedQueue == null) {
                sharedQueue = Volley.newRequestQueue(adapter.context.getApplicationContext());
            }
            RequestQueue requestQueue = sharedQueue;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idUsuario", userId);
            String requestBody = jsonBody.toString();

            Request jsonRequest = new JsonBodyRequest2(
                    adapter,
                    Request.Method.POST,
                    ApiUrls.notificationsByUser,
                    new NotificationListResponseListener(adapter, notifications),
                    new ErrorLogListener(adapter),
                    requestBody);

            // 1000 ms timeout with one retry, and the retry waits 2000 ms.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0F));
            requestQueue.add(jsonRequest);
        } catch (Exception error) {
            Log.e("Error", error.toString());
        }
    }
}
