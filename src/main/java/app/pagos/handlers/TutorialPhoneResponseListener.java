/*
 * Fills the tutorial screen's area code and phone inputs from the data array of a JSON reply, and
 * shows a connection error alert if parsing fails.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.util.Log;

import com.ralsavan.pagos.TutorialActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.Response;

public class TutorialPhoneResponseListener implements Response.Listener<String> {
    public final TutorialActivity activity;

    public TutorialPhoneResponseListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        String responseText = (String) response;

        try {
            JSONArray data = new JSONObject(responseText).getJSONArray("data");
            // Each element overwrites the two inputs, so the last one wins: with two entries, the
            // second's lada and telefono remain; an empty array leaves both unchanged.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                this.activity.areaCodeInput.setText(item.getString("lada"));
                this.activity.phoneInput.setText(item.getString("telefono"));
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            // A missing lada or telefono key also lands here, possibly after earlier entries were
            // already written.
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new DismissTutorialPhoneListener(this));
            dialog.show();
        }
    }
}
