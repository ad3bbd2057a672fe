/*
 * Volley error callback for the logout request that logs every error before choosing a path. On
 * the 404 path it finishes the tutorial activity, zeroes the session keys in the SharedPreferences
 * file named after the app_name string, and starts BienvenidaActivity with zeroed extras, the same
 * steps LogoutResponseListener takes.
 */
package app.pagos.handlers;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;
import com.ralsavan.pagos.TutorialActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles a failed logout. A 404 in error.networkResponse.statusCode clears local state just as a successful logout does;
 * any other error only shows an alert.
 */
public class TutorialErrorListener2 implements Response.ErrorListener {
    public final TutorialActivity activity;

    public TutorialErrorListener2(final TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.e("Error", error.toString());
        // The null check comes first because an error with no server reply has no networkResponse,
        // and reading statusCode would then throw.
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            // finish() does not end this method, so every step below still runs.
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
            // apply() updates the in-memory preferences immediately and writes to disk in the
            // background.
            edit.apply();
            final Intent intent = new Intent(this.activity, BienvenidaActivity.class);
            intent.putExtra("vista", 0);
            intent.putExtra("id_usuario", 0);
            intent.putExtra("nombreUsuario", "");
            // setFlags overwrites any existing intent flags with these two OR-ed bits.
            intent.setFlags(67108864 | 536870912);
            this.activity.startActivity(intent);
        }
        else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            final AlertDialog dialog = builder.setTitle("Ciudad Maderas").setMessage("Ocurrio un error al cerrar sesi\u00f3n").create();
            // The inline listener only dismisses the alert; the logout is not retried.
            dialog.setButton(this.activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }
}
