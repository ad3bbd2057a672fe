/*
 * RecyclerView adapter for a user's payment references: one row per ReferenceItem, with reference
 * and project text and pay, delete, expand, collapse and view-all controls. onCreateViewHolder
 * also looks up a list and a loading view in the hosting activity, so the context must be an
 * Activity that contains them. Each bind passes row data to separate click listeners, which
 * receive this adapter and work through its public fields. sendCobranza is a static helper that
 * POSTs a collection id over a Volley queue shared by all instances and passes its many other
 * arguments unchanged to CobranzaResponseListener.
 */
package app.historial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralsavan.pagos.R;

import app.api.ApiUrls;
import app.models.ContractInfo;
import app.models.HistoryItem;
import app.models.ReferenceItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.ReferenceViewHolder> {

    public Context context;
    public RecyclerView recyclerView;
    /**
     * Activity-level loading view, with its frame animation in loadingAnimation; both stay null
     * until the first holder is created.
     */
    public View loadingView;
    public AnimationDrawable loadingAnimation;
    public ArrayList<ReferenceItem> items;
    public ArrayList<HistoryItem> references = new ArrayList<HistoryItem>();
    public int selectedIndex;
    public int userId;
    public int protectId;
    public int mode;
    public Dialog dialog;

    /**
     * Static, so its contents are shared by every adapter instance and survive when an adapter is
     * recreated.
     */
    public static ArrayList<ContractInfo> allItems = new ArrayList<ContractInfo>();
    /**
     * Created lazily from the application context on the first sendCobranza call and reused by
     * every instance after that.
     */
    private static RequestQueue requestQueue;
    public ReferenceAdapter adapter;

    /**
     * The list is stored by reference, so later changes to it appear after a notify call.
     */
    public ReferenceAdapter(Context context, ArrayList<ReferenceItem> items, int userId, int protectId, int mode){
        new ArrayList<>();
        this.context = context;
        this.items = items;
        this.userId = userId;
        this.protectId = protectId;
        this.mode = mode;
    }

    @Override
    public ReferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_referencias, parent, false);
        // This lookup and the loading-view lookup below both cast context to Activity and run on
        // every holder creation, replacing the earlier values.
        recyclerView = ((Activity) context).findViewById(R.id.rv_lista_referencias_admin);
        adapter = new ReferenceAdapter(context, items, userId, protectId, mode);
        loadingView = (View)  ((Activity) context).findViewById(R.id.loandingView_gral);
        // The background must be set before getBackground() for the AnimationDrawable cast to
        // hold; the resource has to be an animation-list, or the cast throws.
        loadingView.setBackgroundResource(R.drawable.loanding);
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        ReferenceViewHolder ix = new ReferenceViewHolder(view);
        return ix;
    }

    /**
     * Holds the views of one row, including an inline history list with its own loading animation,
     * so each row can show its history apart from the activity-level loader.
     */
    public static class ReferenceViewHolder extends RecyclerView.ViewHolder  {
        public TextView referenceText, projectText, viewAllText;
        public ImageView payButton, deleteButton, expandButton, collapseButton;
        public RecyclerView historyList;
        public HistoryAdapter item;
        public AnimationDrawable loadingAnimation;
        public View loadingView, emptyView, historyContainer, enabledButtons, disabledButtons;

        public ReferenceViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.view_item_referencias);
            referenceText = itemView.findViewById(R.id.txtReferencia_adapter);
            projectText = itemView.findViewById(R.id.txtProyectoReferencia_adapter);
            payButton = itemView.findViewById(R.id.btnPagarReferencia_adapter);
            deleteButton = itemView.findViewById(R.id.btnEliminarReferencia_adapter);
            historyList = itemView.findViewById(R.id.activity_historial_pago_tarjetas);
            historyContainer = itemView.findViewById(R.id.ly_recycler_historial);
            expandButton = itemView.findViewById(R.id.flecha_abajo);
            collapseButton = itemView.findViewById(R.id.flecha_arriba);
            viewAllText = itemView.findViewById(R.id.txt_ver_todas);
            // Same order as the activity loader: set the background first, then cast it to
            // AnimationDrawable.
            loadingView = (View) itemView.findViewById(R.id.loandingView);
            loadingView.setBackgroundResource(R.drawable.loanding);
            loadingAnimation = (AnimationDrawable) loadingView.getBackground();
            emptyView = (View) itemView.findViewById(R.id.ly_sin_registros_item);
            enabledButtons = itemView.findViewById(R.id.ly_botones_habiitados);
            disabledButtons = itemView.findViewById(R.id.ly_botones_inhabilitados);
        }
    }

    @Override
    public void onBindViewHolder(final ReferenceViewHolder holder, final int position) {
        // Every bind resets the row to the enabled button layout, so a recycled row never keeps a
        // disabled layout from an earlier bind.
        holder.enabledButtons.setVisibility(View.VISIBLE);
        holder.disabledButtons.setVisibility(View.GONE);
        holder.referenceText.setText(items.get(position).referencia);
        holder.projectText.setText(items.get(position).proyecto);

        // Each bind gives the inner history list a new LinearLayoutManager built on the adapter
        // context.
        holder.historyList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.historyList.setLayoutManager(layoutManager);

        if (items.get(position).idReferenciasPagos != 0) {
            int last = items.get(position).idReferenciasPagos;
        }

        // The fields are copied to locals so each listener keeps this row's values as they were at
        // bind time.
        String referencia = items.get(position).referencia;
        String modalidad = items.get(position).siglas;
        String desarrollo = items.get(position).desarrollo;
        String proyecto = items.get(position).proyecto;
        int saldo = items.get(position).servicioBb;
        int idproyecto = items.get(position).idProyecto;
        int idItem = items.get(position).idReferenciaUsuario; //Para eliminar referencia de la admin de referencias
        String picture = items.get(position).idCobranza;

        // Passing position as well lets the listeners reach items and this adapter's state for the
        // row that was tapped.
        holder.payButton.setOnClickListener(new PayReferenceClickListener(this, position, referencia, modalidad, proyecto, desarrollo, saldo, idproyecto));
        holder.deleteButton.setOnClickListener(new ReferenceDeleteListener(this, position, idItem));
        // The expand listener gets the holder itself, so it can fill and toggle that row's history
        // views.
        holder.expandButton.setOnClickListener(new ConnectedSearchListener(this, holder, position, desarrollo, referencia, proyecto, modalidad));
        holder.collapseButton.setOnClickListener(new ResetViewsClickListener(this, holder));
        holder.viewAllText.setOnClickListener(new OpenHistorialListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Envia la peticion de refrescar los ultimos movimientos (cobranzas)
    public static ArrayList sendCobranza(final ReferenceAdapter adapter, final String clave, final String referencia, final String aplicado, final String descripcion, final String desarrollo,
                                         final String estatus, final String desarrollo2, final String fecha, final String fecha2, final String fecha3, final String rfc,
                                         final String rfc_socio, final String idSocio, final String idSucursal, final String proyecto, final String picture) {

        // Nothing is added to this list here, so callers always get an empty list; the results
        // arrive later through CobranzaResponseListener.
        ArrayList<String> items = new ArrayList<String>();
        try {

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(adapter.context.getApplicationContext());
            }
            RequestQueue queue = requestQueue;
            // The body contains access "1" and idCobranza set to the descripcion argument; for
            // example, descripcion "123" sends idCobranza "123".
            JSONObject body = new JSONObject();
            body.put("access","1");
            body.put("idCobranza", descripcion);
            String requestBody = body.toString();
            Request<?> request = new CobranzaRequest(adapter, Request.Method.POST, ApiUrls.pagosCajaNoDetalle,
                    new CobranzaResponseListener(adapter, clave,  referencia,  aplicado, descripcion, desarrollo, estatus, desarrollo2, fecha, fecha2, fecha3, rfc, rfc_socio, idSocio, idSucursal, proyecto, picture),
                    new CobranzaErrorListener(adapter),
                    requestBody);
            // Eight-second timeout with one retry and multiplier 1.0, much longer than the
            // one-second timeout of the notification update.
            request.setRetryPolicy(new DefaultRetryPolicy(8000,1, (float) 1.0));
            queue.add(request);

        } catch (Exception e) {
            // Failures while building the body or the queue are only logged, and the caller still
            // gets the empty list.
            Log.e("Error", e.toString());
        }

        return items;
    }
}
