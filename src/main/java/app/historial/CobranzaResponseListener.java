/*
 * Turns the payment-history reply for one contract into HistoryItem rows on a shared
 * ReferenceAdapter. The constructor captures the contract's identity, owner and address once.
 * onResponse parses the body as a JSON array and appends one item per element, joining each
 * payment's own fields to those captured values. It only appends to adapter.references and never
 * clears the list or notifies the adapter, so emptying the list and refreshing the view are left
 * to the caller.
 */
package app.historial;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.models.HistoryItem;

/**
 * Adds the payments of the JSON array reply to the adapter's references, newest first. The row's
 * 15 s timer in ConnectedSearchListener shows them.
 */
public class CobranzaResponseListener implements Response.Listener<String> {

    /**
     * Shared target: items from every response this listener handles are appended to the same
     * references list, so a second response for the same contract adds its payments again.
     */
    public final ReferenceAdapter adapter;
    public final String proyecto;
    public final String referencia;
    public final String idContrato;
    public final String idCobranza;
    public final String idProyecto;
    public final String nombre;
    public final String apellidoPaterno;
    public final String apellidoMaterno;
    public final String calle;
    public final String codigoPostal;
    public final String colonia;
    public final String contrato;
    public final String ciudad;
    public final String siglas;
    public final String desarrollo;
    public final String lote;

    @Override
    public void onResponse(String response) {
        try {
            // A body that is not a JSON array, such as an object or an error page, throws here and
            // adds nothing.
            JSONArray jSONArray = new JSONArray(response);
            int i = 0;

            // With three elements the indexes read are 2, 1 and 0, so this batch ends up in
            // reverse order after whatever the list already held.
            while (i < jSONArray.length()) {
                // Reads the array from the end, so the last element is added first.
                JSONObject jSONObject = jSONArray.getJSONObject(jSONArray.length() - i - 1);
                // Every item gets this listener's fixed contract fields. Only date, branch, total,
                // serie and consecutivo come from the JSON.
                this.adapter.references.add(
                        new HistoryItem(
                                jSONObject.getString("fechaPago"),
                                jSONObject.getString("NombreSucursal"),
                                Double.valueOf(jSONObject.getDouble("total")),
                                this.proyecto,
                                this.referencia,
                                this.idContrato,
                                this.idCobranza,
                                this.idProyecto,
                                this.nombre,
                                this.apellidoPaterno,
                                this.apellidoMaterno,
                                this.calle,
                                this.codigoPostal,
                                this.colonia,
                                this.contrato,
                                this.ciudad,
                                this.siglas,
                                this.desarrollo,
                                this.lote
                        )
                );
                // The new item is found as the last list element, which is only correct because
                // nothing else appends between the add and these two assignments. If serie or
                // consecutivo is missing, the item is already in the list and keeps null for that
                // field.
                this.adapter.references.get(this.adapter.references.size() - 1).serie = jSONObject.getString("serie");
                this.adapter.references.get(this.adapter.references.size() - 1).consecutivo = jSONObject.getString("consecutivo");

                i++;
            }

        } catch (Exception ex) {
            // A missing key is only logged. Items added before it stay in the list.
            Log.e("Error", ex.toString());
        }

    }

    /**
     * Stores every argument as given, with no checks, so a null here is copied into every
     * HistoryItem this listener builds.
     */
    public CobranzaResponseListener(
            ReferenceAdapter adapter,
            String proyecto,
            String referencia,
            String idContrato,
            String idCobranza,
            String idProyecto,
            String nombre,
            String apellidoPaterno,
            String apellidoMaterno,
            String calle,
            String codigoPostal,
            String colonia,
            String contrato,
            String ciudad,
            String siglas,
            String desarrollo,
            String lote
    ) {
        this.adapter = adapter;
        this.proyecto = proyecto;
        this.referencia = referencia;
        this.idContrato = idContrato;
        this.idCobranza = idCobranza;
        this.idProyecto = idProyecto;
        this.nombre = nombre;
        this.apellidoPaterno = apellidoPaterno;
        this.apellidoMaterno = apellidoMaterno;
        this.calle = calle;
        this.codigoPostal = codigoPostal;
        this.colonia = colonia;
        this.contrato = contrato;
        this.ciudad = ciudad;
        this.siglas = siglas;
        this.desarrollo = desarrollo;
        this.lote = lote;
    }
}
