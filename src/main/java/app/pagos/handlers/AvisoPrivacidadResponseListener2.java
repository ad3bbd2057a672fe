/*
 * Parses the reply as an object, reads its "data" array and writes each item's lada and telefono
 * into the activity's two inputs. A body that is not JSON, a missing data key, or an item without
 * either key lands in the catch block. That block logs the error and shows a connection-error
 * alert closed through PrivacyDismissListener.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.AvisoPrivacidadActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the area-code and phone inputs of the contact-phone dialog from the "data" array of the
 * reply.
 */
public class AvisoPrivacidadResponseListener2 implements Response.Listener<String> {
    public final AvisoPrivacidadActivity activity;

    public AvisoPrivacidadResponseListener2(AvisoPrivacidadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            // The last item in "data" wins; an empty array leaves the fields untouched.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // If telefono is missing, lada has already been written for that item, so the two
                // inputs can end up showing values from different items.
                activity.txtlada.setText(jsonObject.getString("lada"));
                activity.txtTelefono.setText(jsonObject.getString("telefono"));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Inmobiliaria Ejemplo");
            alertDialog.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new PrivacyDismissListener(activity));
            alertDialog.show();
        }
    }
}
