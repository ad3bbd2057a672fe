/*
 * Loads contract data for a payment reference when its row is tapped. A tap acts only while the
 * adapter's selectedIndex is 0. It clears the list, shows the adapter's loading view, and queues a
 * POST to ApiUrls.pagosOnline whose JSON body carries the credit type, desarrollo, referencia and
 * an access flag. Replies go to a ContractResponseListener that is given a fresh list and this
 * row's project values, and errors go to VolleyErrorLogger. The same list is published as
 * ReferenceAdapter.allItems.
 */
package app.historial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralsavan.pagos.R;

import java.util.ArrayList;

import org.json.JSONObject;

import app.api.ApiUrls;
import app.models.ContractInfo;

public class PayReferenceClickListener implements View.OnClickListener {

    public final ReferenceAdapter adapter;
    public final int position;
    public final String referencia;
    public final String siglas;
    public final String nombreProyecto;
    public final String desarrollo;
    public final int servicioBb;
    public final int idProyecto;
    /**
     * Created once from the application context and shared by every instance, so all taps reuse
     * one queue and it does not hold the activity.
     */
    private static RequestQueue sharedQueue;
    public PayReferenceClickListener(ReferenceAdapter adapter, int position, String referencia, String siglas, String nombreProyecto, String desarrollo, int servicioBb, int idProyecto) {
        this.adapter = adapter;
        this.position = position;
        this.referencia = referencia;
        this.siglas = siglas;
        this.nombreProyecto = nombreProyecto;
        this.desarrollo = desarrollo;
        this.servicioBb = servicioBb;
        this.idProyecto = idProyecto;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedIndex == 0) {
            adapter.recyclerView.removeAllViewsInLayout();
            adapter.dialog = new Dialog(adapter.context);
            adapter.dialog.setContentView(R.layout.alert_cargar_datos);
            adapter.loadingView.setVisibility(View.VISIBLE);
            adapter.loadingAnimation.start();
            final int typeCreditInfo = adapter.items.get(position).tipo;
            final String currentReference = referencia;
            final String desarrolloSiglas = siglas;
            final String desarrolloName = nombreProyecto;
            final String idDesarrolloString = desarrollo;
            final int servicioId = this.servicioBb;
            final int idProyectGlobal = idProyecto;
            ArrayList<ContractInfo> items = new ArrayList<>();
            try {
                adapter.loadingView.setVisibility(View.VISIBLE);
                adapter.loadingAnimation.start();
                if (sharedQueue == null) {
                    sharedQueue = Volley.newRequestQueue(adapter.context.getApplicationContext());
                }
                RequestQueue queue = sharedQueue;
                JSONObject json = new JSONObject();
                json.put("type", typeCreditInfo);
                json.put("desarrollo", idDesarrolloString);
                json.put("referencia", currentReference);
                json.put("access", "1");
                String body = json.toString();
                Request<?> jsonObjectRequest = new ByteBodyRequest(adapter, Request.Method.POST, ApiUrls.pagosOnline, new ContractResponseListener(adapter, items, idDesarrolloString, desarrolloSiglas, desarrolloName, servicioId, currentReference, idProyectGlobal), new VolleyErrorLogger(adapter), body);
                // Sets a 10-second timeout and one retry; with backoff multiplier 1, Volley
                // doubles the retry's timeout to 20 seconds.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
                queue.add(jsonObjectRequest);
                // The request runs asynchronously, so the dialog is hidden right after queuing,
                // before any reply.
                adapter.dialog.hide();
            }
            catch (Exception e) {
                AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
                alertDialog.setButton(adapter.context.getResources().getString(android.R.string.ok), new SimpleDismissListener(adapter));
                alertDialog.show();
            }
            // Assigned outside the try, so allItems is this list whatever happened above; the list
            // is still empty at this point.
            ReferenceAdapter.allItems = items;

        }
    }


}
