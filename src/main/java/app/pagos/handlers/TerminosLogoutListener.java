/*
 * Runs after the logout request from TerminosCondicionesActivity succeeds, without looking at the
 * reply. It finishes that activity, clears the stored session by writing zero or empty values to
 * the app's private SharedPreferences, and opens BienvenidaActivity with the same zeroed extras.
 * If any step throws, the error is logged and an OK alert using TerminosLogoutDismissListener is
 * shown.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TerminosCondicionesActivity;

public class TerminosLogoutListener implements Response.Listener
{
    public final TerminosCondicionesActivity activity;

    public TerminosLogoutListener(TerminosCondicionesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response_obj)
    {
        String response = (String) response_obj;
        try
        {
            // Finishing first is harmless here: the activity stays usable as a Context until the
            // current call returns, so the calls below still work.
            activity.finish();
            final Bundle objBundle = new Bundle();
            objBundle.putInt("vista", 0);
            objBundle.putInt("id_usuario", 0);
            objBundle.putString("nombreUsuario", "");

            TerminosCondicionesActivity act = activity;
            String name = act.getResources().getString(R.string.app_name);
            // The file name comes from the app_name string resource, so the reset lands in the
            // same private preference file named by that resource.
            SharedPreferences prefs = act.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0);
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // The three flags and the user keys all go back to 0 or empty in one edit; apply()
            // saves them asynchronously.
            editor.apply();

            final Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // If BienvenidaActivity is already on the back stack, everything above it is cleared
            // and the existing instance is reused with this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        catch(Exception ex)
        {
            Log.e("Error", ex.toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alerta = builder.setTitle("Residencial Ejemplo").setMessage("Ocurrio un error al cerrar sesión, por favor verifique su conexión a internet").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new TerminosLogoutDismissListener(this));
            alerta.show();
        }
    }
}
