/*
 * Fills the payment history from a JSON array of payments. Entries are walked from last to first
 * and kept only when their fechaPago falls in the current calendar year and, if a range was
 * picked, inside that inclusive range. Each kept entry becomes a HistoryItem that pairs the
 * payment's date, branch, total, serie and consecutivo with the contract fields given to the
 * constructor. Results are appended to the activity's shared items list. Then either a new
 * HistorialAdapter is attached or the no-records notice is shown, and any JSON or range-parsing
 * error stops processing and is only logged.
 */
package app.pagos.handlers;

import android.util.Log;
import android.view.View;

import com.ralsavan.pagos.HistorialActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.historial.HistorialAdapter;
import app.models.HistoryItem;
import com.android.volley.Response;

public class HistorialResponseListener3 implements Response.Listener<String> {

    /**
     * Activity whose items list, date filter text fields, recycler view and layouts this listener
     * reads and changes.
     */
    public final HistorialActivity historial;
    /**
     * Contract and customer values copied unchanged into every HistoryItem built from this
     * response.
     */
    public final String calle;
    public final String colonia;
    public final String idContrato;
    public final String contrato;
    public final String desarrollo;
    public final String proyecto;
    public final String ciudad;
    public final String referencia;
    public final String apellidoPaterno;
    public final String codigoPostal;
    public final String lote;
    public final String apellidoMaterno;
    public final String idProyecto;
    public final String idCobranza;
    public final String siglas;
    public final String nombre;

    @Override
    public void onResponse(String response) {
        String arg0 = (String) response;
        try {
            JSONArray jSONArray = new JSONArray(arg0);
            int i = 0;

            while (i < jSONArray.length()) {
                // Reads from the end. With 3 entries, i = 0, 1, 2 reads indexes 2, 1, 0, so items
                // are added in the reverse of the server's order.
                JSONObject jSONObject = jSONArray.getJSONObject(jSONArray.length() - i - 1);
                String year = null;
                Date currentDate = new Date();
                // Parses payment dates as day-month-year with dashes. SimpleDateFormat is lenient
                // by default, so an out-of-range day rolls over instead of failing.
                SimpleDateFormat jsonFormat = new SimpleDateFormat("dd-MM-yyyy");
                // The current year in the device's default time zone, as four digits to compare
                // with year below.
                String currentYear = new SimpleDateFormat("yyyy").format(currentDate);

                try {
                    // The two replaces turn every "/" (and any "*") into "-", so a dd/MM/yyyy
                    // value fits jsonFormat. parse(String) ignores text after the date, so a
                    // trailing time does not fail here.
                    year = new SimpleDateFormat("yyyy").format(jsonFormat.parse(
                                    jSONObject.getString("fechaPago")
                                            .replace("/", "*")
                                            .replace("*", "-")
                            )
                    );
                } catch (ParseException e) {
                    // On a parse failure year stays null, and currentYear.equals(null) is false.
                    // The entry is therefore skipped, and the loop continues.
                    e.printStackTrace();
                }

                if (currentYear.equals(year)) {//// Only payments from the current year.

                    // Only the start field is checked. Any text other than the literal "Fecha
                    // inicio" is parsed as a date below, together with the end field.
                    if (this.historial.txt_fecha_inicio.getText().toString().equals("Fecha inicio")) {//// No date range selected.
                        // Every item gets this listener's fixed project and payment fields. Only
                        // date, branch, total, serie and consecutivo come from the JSON.
                        this.historial.items.add(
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
                        // serie and consecutivo are set on the item just added, found as the last
                        // element of items. A missing key throws after the item is already in the
                        // list, and the outer catch then stops the loop.
                        this.historial.items.get(this.historial.items.size() - 1).serie = jSONObject.getString("serie");
                        this.historial.items.get(this.historial.items.size() - 1).consecutivo = jSONObject.getString("consecutivo");
                    } else {//// Payments within the selected date range.
                        // Both range fields must be yyyy-MM-dd. A ParseException here is outside
                        // the inner try, so it reaches the outer catch and stops the whole loop
                        // without setting an adapter.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String filterStartDate = this.historial.txt_fecha_inicio.getText().toString();
                        String filterEndDate = this.historial.txt_fecha_termino.getText().toString();
                        // Parsed again for each entry. This branch is reached only for
                        // current-year payments, so a range in another year adds nothing.
                        Date startDate = format.parse(filterStartDate);
                        Date endDate = format.parse(filterEndDate);

                        String date = jSONObject.getString("fechaPago")
                                .replace("/", "*")
                                .replace("*", "-");

                        Date paymentDate = jsonFormat.parse(date.split(" ")[0]);//// Payment date without the time part.

                        // Both bounds are inclusive. The payment date is midnight of its day, so
                        // payments on the start or end day itself are added.
                        if (!paymentDate.before(startDate) && !paymentDate.after(endDate)) {
                            this.historial.items.add(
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
                            this.historial.items.get(this.historial.items.size() - 1).serie = jSONObject.getString("serie");
                            this.historial.items.get(this.historial.items.size() - 1).consecutivo = jSONObject.getString("consecutivo");
                        }

                    }

                }

                i++;
            }

            // items is appended to and never cleared here, so the count includes anything already
            // in it. When it is empty only the notice is shown, and ly_historial_filtros is left as is.
            if (this.historial.items.size() == 0) {
                this.historial.ly_sin_registros.setVisibility(View.VISIBLE);
            } else {
                // Replaces any previous adapter with one over the full items list, passing the
                // "tipo" int from the activity's launch extras.
                this.historial.adapter = new HistorialAdapter(
                        this.historial,
                        this.historial.items,
                        this.historial.getIntent().getExtras().getInt("tipo")
                );

                this.historial.recyclerView.setAdapter(this.historial.adapter);
                this.historial.adapter.notifyDataSetChanged();
                // When records are present, the filter panel is hidden as well as the empty-list
                // notice.
                this.historial.ly_historial_filtros.setVisibility(View.GONE);
                this.historial.ly_sin_registros.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Only logs. Items added before the failure stay in the list but are not displayed by
            // this call.
            Log.e("Error", ex.toString());
        }

    }

    /**
     * The sixteen strings follow the same order in which onResponse passes them to HistoryItem,
     * after date, branch and total.
     */
    public HistorialResponseListener3(
            HistorialActivity historialActivity,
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
        this.historial = historialActivity;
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
