/*
 * Turns the server's JSON array of projects into spinner choices on ReferenciaActivity. It writes
 * a new nombresProyectos array whose first entry is a placeholder and appends one PaymentDetails
 * per project to the shared list passed in. It then sets the spinner adapter, and any failure,
 * such as a missing key, shows a generic connection-error alert instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.ralsavan.pagos.ReferenciaActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pagos.models.PaymentDetails;
import com.android.volley.Response;

public class ReferenciaProyectosResponseListener implements Response.Listener<String> {

    public final ReferenciaActivity activity;
    /**
     * Caller-owned list that this listener appends to and never clears, so entries from earlier
     * responses stay ahead of new ones.
     */
    public final ArrayList list;

    @Override
    public void onResponse(String response) {
        String arg0 = (String) response;

        try {
            JSONArray jSONArray = new JSONArray(arg0);
            // One slot more than the array. With 2 projects it has 3 entries: index 0 is the
            // placeholder, and indexes 1 and 2 hold the project names.
            this.activity.nombresProyectos = new String[(jSONArray.length() + 1)];
            this.activity.nombresProyectos[0] = "Selecciona desarrollo";
            for (int i = 1; i < jSONArray.length() + 1; i++) {
                // Spinner position i maps to JSON index i - 1, which matches the list index only
                // when the list started empty.
                JSONObject jSONObject = jSONArray.getJSONObject(i - 1);
                this.activity.nombresProyectos[i] = jSONObject.getString("nproyecto");
                this.list.add(new PaymentDetails(
                                jSONObject.getInt("id_proy"),
                                jSONObject.getString("nproyecto"),
                                jSONObject.getString("descripcion"),
                                jSONObject.getString("siglas"),
                                jSONObject.getString("servicio_bb"),
                                jSONObject.getString("url_img"),
                                jSONObject.getString("NombreRS"),
                                jSONObject.getString("RFC"),
                                jSONObject.getString("abreviatura")
                        )
                );
            }

            ArrayAdapter adapter = new ArrayAdapter<>(
                    this.activity,
                    android.R.layout.simple_dropdown_item_1line,
                    this.activity.nombresProyectos
            );

            // Reached only when every entry parsed. A failure mid-loop leaves nombresProyectos
            // partly filled, the list partly appended and the spinner unchanged.
            this.activity.spinner.setAdapter(adapter);
        } catch (Exception ex) {

            AlertDialog builder = new AlertDialog.Builder(this.activity).create();
            builder.setTitle("Desarrollos Horizonte");
            builder.setMessage(
                    "Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde"
            );

            builder.setButton(
                    this.activity.getResources().getString(android.R.string.ok),
                    new DismissCancelListener(this)
            );

            builder.show();

        }
    }

    public ReferenciaProyectosResponseListener(ReferenciaActivity activity, ArrayList proyectos) {

        this.activity = activity;
        this.list = proyectos;

    }

}
