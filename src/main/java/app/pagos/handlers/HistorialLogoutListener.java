/*
 * Finishes logout from the history screen once the logout request succeeds. The response body is
 * not read, because reaching this listener is itself the success signal. The activity finishes,
 * the stored session values are zeroed, and the welcome activity opens on top of a cleared stack.
 * If any step throws, the exception is logged and an alert asks the user to check their
 * connection, with a SecondaryDismissListener on its button.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;

import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.HistorialActivity;
import com.ralsavan.pagos.R;

public class HistorialLogoutListener implements Response.Listener<String> {

    public final HistorialActivity activity;

    public HistorialLogoutListener(HistorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String o) {
        String response = (String) o;
        try {
            // finish() only schedules the close, and the rest of this block still runs.
            activity.finish();
            Bundle args = new Bundle();
            args.putInt("vista", 0);
            args.putInt("id_usuario", 0);
            args.putString("nombreUsuario", "");
            // The preferences file is keyed by the app_name string resource. The terms flag and
            // both recommendation flags are cleared along with the user id and name.
            SharedPreferences settings = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0);
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // apply() is asynchronous. The new values are visible in memory at once and are
            // written to disk later.
            editor.apply();
            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // Reuses an existing welcome activity and removes any activities above it, rather than
            // adding a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("Error", e.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.setTitle("Inmobiliaria Ejemplo").setMessage("Ocurrio un error al cerrar sesi\u00f3n, por favor verifique su conexi\u00f3n a internet").create();
            dialog.setButton(activity.getResources().getString(android.R.string.ok), new SecondaryDismissListener(this));
            dialog.show();
        }

    }
}
