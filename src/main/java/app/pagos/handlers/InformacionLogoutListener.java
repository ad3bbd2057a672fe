/*
 * Completes a logout from the general-information screen once the server answers successfully; the
 * reply text itself is not inspected. It finishes the current activity and resets the session keys
 * in the app-name preferences file to zero or empty values. It then starts BienvenidaActivity with
 * the same reset values as extras. If any step throws, the error is logged and an alert asks the
 * user to check the connection, dismissed through InformacionLogoutDismissListener.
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
import com.ralsavan.pagos.InformacioGeneralActivity;
import com.ralsavan.pagos.R;

public class InformacionLogoutListener implements Response.Listener<String> {
    public final InformacioGeneralActivity activity;

    public InformacionLogoutListener(InformacioGeneralActivity informacioGeneralActivity) {
        this.activity = informacioGeneralActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // finish() only marks the activity to end, so the later calls on it in this method
            // still work.
            activity.finish();
            Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            bundle.putString("nombreUsuario", "");
            // The file is named by the app_name string, so every screen opening that name shares
            // these keys.
            SharedPreferences prefs; prefs = activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor; editor = prefs.edit();
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0 );
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so the next screen already sees the reset session.
            editor.apply();
            Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // CLEAR_TOP with SINGLE_TOP reuses an existing BienvenidaActivity in the task and
            // clears the screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("Error",e.toString());
            AlertDialog alerta = new AlertDialog.Builder(
                    activity).setTitle("Residencial Aurora").setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new InformacionLogoutDismissListener(this));
            alerta.show();
        }
    }

}
