/*
 * Volley success handler that fills the activity's area-code and phone inputs. The response is a
 * JSON object whose data array holds lada and telefono in each entry. A parse error or missing key
 * shows the generic connection-error alert instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;

import com.ralsavan.pagos.AdminReferenciasActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenciaPhoneResponseListener implements Response.Listener {

    public final AdminReferenciasActivity activity;

    public ReferenciaPhoneResponseListener(AdminReferenciasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String r = (String) response;
        try {
            JSONObject respuesta =  new JSONObject(r);
            JSONArray jArray = respuesta.getJSONArray("data");

            // Each entry overwrites both inputs, so the last entry wins. An empty array leaves
            // both inputs unchanged.
            for(int i = 0; i < jArray.length(); i++){
                JSONObject object = jArray.getJSONObject(i);
                activity.ladaInput.setText(object.getString("lada"));
                activity.numeroContactoInput.setText(object.getString("telefono"));
            }
        }catch (Exception ex){
            Log.e("Error", ex.toString());
            // Reached when the response is not a JSON object, has no data array, or an entry lacks
            // lada or telefono; inputs set by earlier entries keep their values.
            AlertDialog alerta = new AlertDialog.Builder(activity).setTitle("Desarrollos Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new DismissListenerB(this));
            alerta.show();
        }
    }


}
