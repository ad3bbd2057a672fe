/*
 * Click handler for a reference row that searches the server only when a network is connected. It
 * disables the row's buttons, clears the shared host.references and posts a search to
 * ApiUrls.pagosOnline. It does not wait for ReferenciaResponseListener: two timers take over
 * instead. After 15 seconds the first timer renders whatever host.references holds into the row's
 * history list. After 20 seconds the second resets the busy flag and re-enables the buttons.
 * host.selectedIndex is that busy flag and is shared by every row of the same host: 0 means idle,
 * 1 means a search is running, and a click while it is 1 only shows a busy dialog.
 */
package app.historial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralsavan.pagos.R;

import java.util.ArrayList;

import org.json.JSONObject;

import app.api.ApiUrls;

// Clase para gestionar la búsqueda con conexión activa

public class ConnectedSearchListener implements View.OnClickListener {
    public final ReferenceAdapter host;
    public final ReferenceAdapter.ReferenceViewHolder holder;
    public final int tipo;
    public final String desarrollo;
    public final String referencia;
    public final String siglas;
    public final String nombre;
    /**
     * One queue is shared by every instance of this class. It is created on the first search from
     * the application context, so it does not keep an Activity alive.
     */
    private static RequestQueue sharedRequestQueue;

    public ConnectedSearchListener(ReferenceAdapter host, ReferenceAdapter.ReferenceViewHolder holder, int tipo, String desarrollo, String referencia, String siglas, String nombre) {
        this.host = host;
        this.holder = holder;
        this.tipo = tipo;
        this.desarrollo = desarrollo;
        this.referencia = referencia;
        this.siglas = siglas;
        this.nombre = nombre;
    }

    @Override
    public void onClick(View view) {
        ConnectivityManager connManager = (ConnectivityManager) host.context.getSystemService(host.context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            holder.enabledButtons.setVisibility(View.GONE);
            holder.disabledButtons.setVisibility(View.VISIBLE);
            // Removes rows left from an earlier expansion before new results arrive.
            holder.historyList.removeAllViewsInLayout();

            if (host.selectedIndex == 0) {
                // Emptied before the request so that the 15-second check below sees only rows from
                // this search.
                host.references.clear();
                host.selectedIndex = 1;
                holder.loadingAnimation.start();
                host.recyclerView.setSaveEnabled(true);
                // tipo is an index into host.items, not the type itself; the type sent to the
                // server is read from that item.
                int tipoReferencia = host.items.get(tipo).tipo;
                ArrayList results = new ArrayList<>();
                try {
                    if (sharedRequestQueue == null) {
                        sharedRequestQueue = Volley.newRequestQueue(host.context.getApplicationContext());
                    }
                    RequestQueue requestQueue = sharedRequestQueue;
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("type", tipoReferencia);
                    jsonBody.put("desarrollo", desarrollo);
                    jsonBody.put("referencia", referencia);
                    jsonBody.put("access", "1");
                    String requestBody = jsonBody.toString();
                    Request searchRequest = new BodyRequest(host, Request.Method.POST, ApiUrls.pagosOnline,
                            new ReferenciaResponseListener(host, results, referencia, siglas, nombre, desarrollo),
                            new BuscarErrorListener(host), requestBody);
                    // 5000 ms timeout, one retry, multiplier 1.0. The retry waits 5000 + 5000 ×
                    // 1.0 = 10000 ms, so a slow request can take about 15000 ms in all, the same
                    // delay the first timer below uses.
                    searchRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
                    requestQueue.add(searchRequest);
                } catch (Exception error) {
                    AlertDialog errorDialog = new AlertDialog.Builder(host.context).setTitle("Ciudad Maderas")
                            .setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
                    errorDialog.setButton(host.context.getResources().getString(android.R.string.ok), new DismissDialogListener(host));
                    errorDialog.show();
                }

                // new Handler() binds to the current thread's looper; onClick runs on the main
                // thread, so both Runnables can touch the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list at this point covers no match, a late reply and a failed
                        // request alike; all of them show the empty view.
                        if (host.references.size() == 0) {
                            holder.emptyView.setVisibility(View.VISIBLE);
                            holder.viewAllText.setVisibility(View.GONE);
                        } else {
                            holder.emptyView.setVisibility(View.GONE);
                            // A new HistoryAdapter is built over the shared list on each search
                            // instead of reusing the previous one.
                            holder.item = new HistoryAdapter(host.context, host.references, host.userId);
                            holder.historyList.setAdapter(holder.item);
                            holder.item.notifyDataSetChanged();
                            holder.viewAllText.setVisibility(View.VISIBLE);
                        }
                        holder.loadingView.setVisibility(View.GONE);
                    }
                }, 15000);
                // Shows the expanded state at once, with the loading view visible until the first
                // timer hides it.
                holder.historyContainer.setVisibility(View.VISIBLE);
                holder.collapseButton.setVisibility(View.VISIBLE);
                holder.expandButton.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only this timer returns the flag to 0. Until it fires, a click on any
                        // row of this host gets the busy dialog.
                        host.selectedIndex = 0;
                        holder.enabledButtons.setVisibility(View.VISIBLE);
                        holder.disabledButtons.setVisibility(View.GONE);
                    }
                }, 20000);
            } else {
                // Busy branch: another search still holds the flag, so nothing is sent.
                Dialog dialog = new Dialog(host.context);
                dialog.setContentView(R.layout.alert_cargar_datos);
                dialog.setCancelable(false);
                dialog.show();
                ImageView okButton = dialog.findViewById(R.id.btn_OK_descargar);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // Closing the dialog re-enables this row's buttons but leaves
                        // host.selectedIndex at 1.
                        holder.enabledButtons.setVisibility(View.VISIBLE);
                        holder.disabledButtons.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // No connected network: only an alert is shown, and no row state changes.
            AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
            AlertDialog alertDialog = builder.setTitle("Ciudad Maderas").setMessage("Se requiere conexión a internet").create();
            alertDialog.setButton(host.context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
