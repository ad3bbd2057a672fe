/*
 * Copies the area code and phone number from a {"data":[...]} reply into
 * InformacioGeneralActivity's ladaInput and phoneInput. Parse errors, missing keys or a non-String
 * response land in a catch that logs them. The catch then shows an OK dialog closed by
 * GenericDismissListener3.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.InformacioGeneralActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformacioGeneralResponseListener implements Response.Listener {
    public final InformacioGeneralActivity activity;

    public InformacioGeneralResponseListener(InformacioGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String)o;
        AlertDialog alertDialog;
        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Entries are written in order to the same two fields, so only the last entry stays
            // visible. An empty array changes nothing.
            for(int i=0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                activity.ladaInput.setText(object.getString("lada"));
                activity.phoneInput.setText(object.getString("telefono"));
            }
        }catch (Exception e){
            Log.e("Error", e.toString());
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(activity);
            alertDialog = alertDialog2.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new GenericDismissListener3(this));
            alertDialog.show();
        }
    }
}
