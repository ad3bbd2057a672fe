/*
 * Fills the locate-us screen's area-code and phone fields from a JSON reply holding a "data" array
 * of office objects. Each element overwrites both fields, so the last element's "lada" and
 * "telefono" remain, and an empty array leaves the fields as they were. Any parsing failure,
 * including a missing key, is logged. It is shown as a connection alert dismissed by
 * UbicanosDismissListener2.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.UbicanosActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UbicanosPhoneListener implements Response.Listener<String> {
    public final UbicanosActivity activity;

    public UbicanosPhoneListener(UbicanosActivity ubicanosActivity) {
        this.activity = ubicanosActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj;
            JSONArray arr;
            JSONObject objetoOficina;
            obj = new JSONObject(response);
            arr = obj.getJSONArray("data");

            for (int i = 0; i < arr.length(); i++) {
                objetoOficina = arr.getJSONObject(i);
                // If a later element fails, the values written by earlier elements stay on screen
                // when the alert appears.
                activity.ladaText.setText(objetoOficina.getString("lada"));
                activity.phoneNumberText.setText(objetoOficina.getString("telefono"));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog alerta = new AlertDialog.Builder(
                    activity).setTitle("Residencial Aurora").setMessage(
                    "Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new UbicanosDismissListener2(this));
            alerta.show();
        }
    }

}
