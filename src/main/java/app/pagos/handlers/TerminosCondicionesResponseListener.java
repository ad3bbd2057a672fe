/*
 * Fills the area-code and phone fields of the terms screen from the server's contact reply. It
 * shows a connection error alert when the reply cannot be read.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.TerminosCondicionesActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TerminosCondicionesResponseListener implements Response.Listener {
    public final TerminosCondicionesActivity activity;
    public TerminosCondicionesResponseListener(TerminosCondicionesActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        try{
            JSONObject json = new JSONObject(jsonString);
            // The reply must be a JSON object holding a "data" array. A missing key throws into
            // the catch, and an empty array leaves both fields untouched.
            JSONArray jsonArray = json.getJSONArray("data");
            // Each element overwrites both fields, so after the loop they hold the last element's
            // "lada" and "telefono".
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                activity.ladaEditText.setText(jsonObject.getString("lada"));
                activity.phoneEditText.setText(jsonObject.getString("telefono"));
            }
        }
        catch(Exception e){
            // If any element lacks one of the keys, the loop stops there. Fields set by earlier
            // elements stay, and the alert is shown with an OK button handled by
            // AlertDismissListener.
            Log.e("Error",e.toString());
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Residencial Ejemplo");
            alertDialog.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new AlertDismissListener(this));
            alertDialog.show();
        }
    }
}
