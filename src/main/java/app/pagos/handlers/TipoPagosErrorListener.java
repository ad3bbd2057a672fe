/*
 * Volley error handler for TipoPagosCMActivity with two outcomes. A 404 response is treated as an
 * ended session: the activity finishes, the session keys in the app's private SharedPreferences
 * are reset to zero or empty, and BienvenidaActivity is brought to the top. Every other error,
 * including ones with no network response such as timeouts, shows an alert whose OK button
 * dismisses it.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TipoPagosCMActivity;

public class TipoPagosErrorListener implements Response.ErrorListener
{
    public final TipoPagosCMActivity activity;

    public TipoPagosErrorListener(TipoPagosCMActivity activity)
    {
        this.activity = activity; // parent
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.e("Error", error.toString());

        // networkResponse is null when no reply came back, so it is checked before statusCode. For
        // example, a 500 status and a dropped connection both go to the alert branch.
        if(error.networkResponse != null && error.networkResponse.statusCode == 404)
        {
            activity.finish();
            final Bundle objBundle = new Bundle();
            objBundle.putInt("vista", 0);
            objBundle.putInt("id_usuario", 0);
            objBundle.putString("nombreUsuario", "");

            TipoPagosCMActivity act = activity;
            String name = act.getResources().getString(R.string.app_name);
            SharedPreferences prefs = act.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("vista", 0);
            editor.putInt("id_usuario", 0);
            editor.putString("nombreUsuario", "");
            editor.putInt("aceptoTerminos", 0);
            editor.putInt("recomendacionesMensualidad", 0);
            editor.putInt("recomendacionesManto", 0);
            // Writes the same keys and values as a successful logout; apply() saves them in the
            // background.
            editor.apply();

            final Intent intent = new Intent(activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // If BienvenidaActivity is already on the stack, the screens above it are removed and
            // that instance receives this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        else
        {
            // Only the alert is shown here; session data and the current screen are left
            // untouched.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog alerta = builder.setTitle("Residencial Ejemplo").setMessage("Ocurrio un error al cerrar sesión").create();
            alerta.setButton(activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            alerta.show();
        }
    }
}
