/*
 * Fills AdminNotificacionesActivity's txtLada and txtPhoneNumber from a reply shaped like
 * {"data":[{"lada":...,"telefono":...}]}. If parsing or setting the fields fails, it shows an
 * OK-only error dialog closed by AdminNotificacionesDismissListener4.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;


import com.android.volley.Response;
import com.ralsavan.pagos.AdminNotificacionesActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminNotificacionesResponseListener2 implements Response.Listener {
    public final AdminNotificacionesActivity activity;

    public AdminNotificacionesResponseListener2(AdminNotificacionesActivity activity) { this.activity = activity; }

    @Override
    public void onResponse(Object o) {
        String response = (String)o;
        AlertDialog alertDialog;
        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Each element overwrites both fields, so with several entries the last one wins. An
            // empty array leaves the fields unchanged.
            for(int i=0; i < jsonArray.length(); i++){
                JSONObject object = jsonArray.getJSONObject(i);
                activity.txtLada.setText(object.getString("lada"));
                activity.txtPhoneNumber.setText(object.getString("telefono"));
            }
        }catch (Exception e){
            Log.e("Error", e.toString());
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(activity);
            alertDialog = alertDialog2.setTitle("Inmobiliaria Ejemplo").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new AdminNotificacionesDismissListener4(this));
            alertDialog.show();
        }
    }
}
