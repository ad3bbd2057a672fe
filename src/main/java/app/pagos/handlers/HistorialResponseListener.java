/*
 * Parses the server's text reply for HistorialActivity as a JSON object and reads its "data"
 * array. Each entry's "lada" and "telefono" strings are copied into the activity's txtlada and
 * txtNumeroContacto fields. Any parse or lookup failure is logged and shown in a connection error
 * alert, which HistorialErrorListener closes.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.HistorialActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistorialResponseListener implements Response.Listener<String> {
    public final HistorialActivity activity;

    public HistorialResponseListener(HistorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray array = new JSONObject(response).getJSONArray("data");
            // Each entry overwrites the same two fields, so with several entries the last one's
            // values remain. An empty array leaves the fields unchanged and shows no alert.
            for (int i = 0; i < array.length(); i++) {
                JSONObject objeto = array.getJSONObject(i);
                this.activity.txtlada.setText(objeto.getString("lada"));
                this.activity.txtNumeroContacto.setText(objeto.getString("telefono"));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
            AlertDialog alertDialogA = alertDialog.create();
            alertDialogA.setTitle("Ciudad Maderas");
            alertDialogA.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialogA.setButton(this.activity.getResources().getString(android.R.string.ok), new HistorialErrorListener(this));
            alertDialogA.show();
        }
    }
}
