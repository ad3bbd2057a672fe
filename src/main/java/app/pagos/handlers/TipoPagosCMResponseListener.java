/*
 * Volley success callback that reads the "data" array from the JSON reply and copies each entry's
 * "lada" and "telefono" into the activity's two input fields. Any failure, from the cast to String
 * through a missing key, is logged and shown in an AlertDialog dismissed by
 * TipoPagosCMDismissListener2.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.TipoPagosCMActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipoPagosCMResponseListener implements Response.Listener {
    public final TipoPagosCMActivity activity;

    public TipoPagosCMResponseListener(final TipoPagosCMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        // The raw Listener type delivers an Object, so a non-String reply throws
        // ClassCastException and reaches the catch.
        String s = (String) o;
        try {
            final JSONArray jsonArray = new JSONObject(s).getJSONArray("data");
            // Each entry overwrites both fields, so the last one wins: with two entries the second
            // entry's values remain, and an empty array leaves the fields untouched.
            for (int length = jsonArray.length(), i = 0; i < length; ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                this.activity.ladaInput.setText(jsonObject.getString("lada"));
                this.activity.numeroContactoInput.setText(jsonObject.getString("telefono"));
            }
        }
        catch (Exception ex) {
            Log.e("Error", ex.toString());
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            final AlertDialog dialog = builder.setTitle("Ciudad Maderas").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new TipoPagosCMDismissListener2(this));
            dialog.show();
        }
    }
}
