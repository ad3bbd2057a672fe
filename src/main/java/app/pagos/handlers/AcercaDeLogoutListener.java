/*
 * Handles a successful logout reply by ending the current screen, wiping the stored session and
 * returning to the welcome screen. The reply text is not inspected, so any successful response
 * logs the user out. Session values are zeroed in the preferences file named after the app_name
 * string and sent again as empty intent extras, so the welcome screen sees a logged-out state
 * either way. If any of these steps throws, the error is logged and an alert with a dismiss button
 * is shown instead.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ralsavan.pagos.AcercaDeActivity;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;
import com.android.volley.Response;

public class AcercaDeLogoutListener implements Response.Listener<String> {
    public final AcercaDeActivity activity;

    public AcercaDeLogoutListener(AcercaDeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        String responseText = (String) response;

        try {
            // finish() only schedules this screen to close, so it can still start the welcome
            // screen afterward.
            this.activity.finish();
            Bundle bundle_v = new Bundle();
            bundle_v.putInt("vista", 0);
            bundle_v.putInt("id_usuario", 0);
            bundle_v.putString("nombreUsuario", "");
            // apply() saves in the background, but the in-memory values change at once.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit();
            edit.putInt("vista", 0);
            edit.putInt("id_usuario", 0);
            edit.putString("nombreUsuario", "");
            edit.putInt("aceptoTerminos", 0);
            edit.putInt("recomendacionesMensualidad", 0);
            edit.putInt("recomendacionesManto", 0);


            edit.apply();
            Intent intent = new Intent(this.activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage("Ocurrio un error al cerrar sesi\u00f3n, por favor verifique su conexi\u00f3n a internet").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new AcercaDeDismissListener(this));
            dialog.show();
        }
    }
}
