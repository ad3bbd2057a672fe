/*
 * Volley success callback for a logout that never inspects the reply text and clears the local
 * session. It finishes the tutorial activity, zeroes or empties the session keys in the
 * SharedPreferences file named after the app_name string, and starts BienvenidaActivity with the
 * same zeroed extras. Any exception in these steps is logged and shown in an AlertDialog whose OK
 * button uses FormUpdateDismissListener.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TutorialActivity;
import com.android.volley.Response;

public class LogoutResponseListener implements Response.Listener<String> {
    public final TutorialActivity activity;
    public LogoutResponseListener(final TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String o) {
        String s = (String) o;
        try
        {
            // finish() only schedules the activity to close, so the preference writes and the
            // activity start below still run.
            this.activity.finish();
            final Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            bundle.putString("nombreUsuario", "");
            final SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("vista", 0);
            edit.putInt("id_usuario", 0);
            edit.putString("nombreUsuario", "");
            edit.putInt("aceptoTerminos", 0);
            edit.putInt("recomendacionesMensualidad", 0);
            edit.putInt("recomendacionesManto", 0);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            edit.apply();
            final Intent intent = new Intent(this.activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // setFlags replaces any flags already on the intent with these two OR-ed bits.
            intent.setFlags(67108864 | 536870912);
            this.activity.startActivity(intent);
        }
        catch (Exception ex) {
            Log.e("Error", ex.toString());
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            final AlertDialog dialog = builder.setTitle("Ciudad Maderas").setMessage("Ocurrio un error al cerrar sesi\u00f3n, por favor verifique su conexi\u00f3n a internet").create();
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new FormUpdateDismissListener(this));
            dialog.show();
        }
    }
}
