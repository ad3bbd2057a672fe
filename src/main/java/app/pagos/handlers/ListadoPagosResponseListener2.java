/*
 * Reads a {"data":[...]} reply and writes each entry's "lada" and "telefono" into
 * ListadoPagosActivity's txtLada and txtNumeroContacto. Any exception while parsing or updating
 * the fields is logged. It is then reported in an OK dialog that uses
 * ListadoPagosDismissListener5.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.ListadoPagosActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListadoPagosResponseListener2 implements Response.Listener {
    public final ListadoPagosActivity activity;

    public ListadoPagosResponseListener2(ListadoPagosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String)o;
        AlertDialog alertDialog;
        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // With entries A then B, the fields end up showing B's values. With zero entries they
            // keep their previous text.
            for(int i=0; i < jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                activity.txtLada.setText(object.getString("lada"));
                activity.txtNumeroContacto.setText(object.getString("telefono"));
            }
        }catch (Exception e){
            Log.e("Error", e.toString());
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(activity);
            alertDialog = alertDialog2.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ListadoPagosDismissListener5(this));
            alertDialog.show();
        }
    }
}
