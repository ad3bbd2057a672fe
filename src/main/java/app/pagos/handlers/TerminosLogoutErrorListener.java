/*
 * Handles a failed logout from the terms screen. A 404 reply counts as a finished logout: the
 * activity finishes, the session values in the app-named preferences are reset to 0 or empty, and
 * the welcome screen starts with matching extras. Any other failure, including one with no
 * response, shows an alert that logout failed, with an OK button that dismisses it.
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
import com.ralsavan.pagos.TerminosCondicionesActivity;

public class TerminosLogoutErrorListener implements Response.ErrorListener {
    public final TerminosCondicionesActivity activity;

    public TerminosLogoutErrorListener(TerminosCondicionesActivity terminosCondicionesActivity) {
        this.activity = terminosCondicionesActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", error.toString());
        // The null check must come first, because timeouts and no-connection errors carry no
        // networkResponse.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            // finish() only takes effect after this callback returns, so the code below still runs
            // with a usable activity.
            this.activity.finish();
            Bundle bundle = new Bundle();
            bundle.putInt("vista", 0);
            bundle.putInt("id_usuario", 0);
            bundle.putString("nombreUsuario", "");

            // The preferences file is named after the app_name string. apply() writes to disk in
            // the background, but reads in this process see the new values at once.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences(
                    this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit();
            edit.putInt("vista", 0);
            edit.putInt("id_usuario", 0);
            edit.putString("nombreUsuario", "");
            edit.putInt("aceptoTerminos", 0);
            edit.putInt("recomendacionesMensualidad", 0);
            edit.putInt("recomendacionesManto", 0);
            edit.apply();

            // The extras repeat the reset session values: view 0, user id 0 and an empty user
            // name.
            Intent intent = new Intent(this.activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            intent.setFlags(603979776);
            this.activity.startActivity(intent);
            return;
        }
        // Every non-404 case ends here, with no retry.
        AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("Villa Robles").setMessage("Ocurrio un error al cerrar sesión").create();
        dialog.setButton(this.activity.getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }
}
