/*
 * Delete button handler for a saved reference. It shows a confirmation dialog that names the
 * reference. On confirm, and only while no search holds host.selectedIndex, it posts the reference
 * id to ApiUrls.eliminarReferencia and removes the row locally at once. The local removal does not
 * wait for the reply; ReferenceDeleteResponseListener and ReferenceErrorListener receive the
 * outcome.
 */
package app.historial;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralsavan.pagos.R;

import org.json.JSONObject;

import app.api.ApiUrls;

public class ReferenceDeleteListener implements View.OnClickListener {
    public final ReferenceAdapter host;
    public final int position;
    public final int idReferencia;
    private static RequestQueue sharedQueue;

    /**
     * synchronized so that concurrent callers build only one queue, made from the application
     * context rather than an Activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    public ReferenceDeleteListener(ReferenceAdapter host, int position, int idReferencia) {
        this.host = host;
        this.position = position;
        this.idReferencia = idReferencia;
    }

    @Override
    public void onClick(View view) {
        // Crear y configurar diálogo de confirmación
        Dialog dialog = new Dialog(host.context);
        // Reuses the invalid-reference layout as a confirmation dialog: its title carries the
        // question and its message block is hidden.
        dialog.setContentView(R.layout.alert_referencia_invalida);

        View closeBtn = dialog.findViewById(R.id.close);
        TextView title = dialog.findViewById(R.id.titulo_mensaje);
        String message = new StringBuilder().append("¿Está seguro de eliminar el registro de la referencia ")
                .append(host.items.get(position).referencia)
                .append("?")
                .toString();
        title.setText(message);

        dialog.findViewById(R.id.ly_mensaje).setVisibility(View.GONE);
        Button confirmBtn = dialog.findViewById(R.id.btn_aceptar_invalida);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // While a search holds the flag at 1, confirming only closes the dialog and
                // nothing is deleted.
                if (host.selectedIndex == 0) {
                    try {
                        RequestQueue requestQueue = getQueue(host.context);
                        JSONObject jsonBody = new JSONObject();
                        jsonBody.put("idReferenciaUsuario", idReferencia);
                        String requestBody = jsonBody.toString();
                        Request deleteRequest = new AdapterJsonBodyRequest(host, Request.Method.POST, ApiUrls.eliminarReferencia,
                                new ReferenceDeleteResponseListener(host), new ReferenceErrorListener(host),
                                requestBody);
                        // 1000 ms timeout, one retry, multiplier 1.0, so the retry waits 1000 +
                        // 1000 × 1.0 = 2000 ms.
                        deleteRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0F));
                        requestQueue.add(deleteRequest);
                    } catch (Exception error) {
                        Log.e("Error", error.toString());
                    }
                    // Runs even when building the request threw, so the row disappears locally
                    // either way. Removing by index shifts every later row down one place, and the
                    // whole adapter is then reset and notified.
                    host.items.remove(position);
                    host.recyclerView.setAdapter(host.adapter);
                    host.adapter.notifyDataSetChanged();
                }
            }
        });

        dialog.show();
    }
}
