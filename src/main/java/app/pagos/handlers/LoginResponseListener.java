/*
 * Handles the login reply by parsing the JSON and checking its "httpCode". Only when that code is
 * 200 does it take the user record under data.user, save the session values to the app's private
 * preferences, open the payment-type screen and close the login screen. Any other code does
 * nothing. A parse failure or a missing field shows a generic connection-error alert instead.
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
import com.ralsavan.pagos.TipoPagosCMActivity;

import org.json.JSONObject;

public class LoginResponseListener implements Response.Listener<String> {
    public final BienvenidaActivity activity;

    public LoginResponseListener(BienvenidaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String rseponse) {
        String response = (String) rseponse;

        try {

            Log.e("response", response);

            JSONObject jsonObject = new JSONObject(response);
            int httpCode = jsonObject.getInt("httpCode");

            if (httpCode == 200) {

                JSONObject data = jsonObject.getJSONObject("data");

                JSONObject user = data.getJSONObject("user");

                // The user name is kept on the activity and reused for both the intent extra and
                // the stored preference below.
                this.activity.lastMessage = user.getString("usuario");

                Intent intent = new Intent(this.activity, TipoPagosCMActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("vista", 2);
                // The same user id is stored under both "id_usuario" and "idUsuario", so readers
                // of either key find it.
                intent.putExtra("id_usuario", user.getInt("id_usuarios_pagos"));
                intent.putExtra("idUsuario", user.getInt("id_usuarios_pagos"));
                intent.putExtra("nombreUsuario", this.activity.lastMessage);
                intent.putExtra("correoUsuario", user.getString("correo"));
                intent.putExtra("aceptoTerminos", 0);
                intent.putExtra("idToken", user.getInt("idToken"));

                Bundle extras = new Bundle();
                extras.putInt("vista", 2);
                extras.putInt("id_usuario", user.getInt("id_usuarios_pagos"));
                extras.putInt("idUsuario", user.getInt("id_usuarios_pagos"));
                extras.putString("nombreUsuario", this.activity.lastMessage);
                extras.putString("correoUsuario", user.getString("correo"));
                extras.putInt("aceptoTerminos", 0);
                extras.putInt("idToken", user.getInt("idToken"));

                // The preferences file is named by the app_name string resource. The target screen
                // must read that same file to see these values.
                SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit();
                editor.putInt("vista", 2);
                editor.putInt("id_usuario", user.getInt("id_usuarios_pagos"));
                editor.putInt("idUsuario", user.getInt("id_usuarios_pagos"));
                editor.putString("nombreUsuario", this.activity.lastMessage);
                editor.putString("correoUsuario", user.getString("correo"));
                editor.putInt("idToken", user.getInt("idToken"));
                editor.putInt("aceptoTerminos", 0);
                // Both recommendation counters are reset to 0 on every successful login.
                editor.putInt("recomendacionesMensualidad", 0);
                editor.putInt("recomendacionesManto", 0);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the screen started below already sees the values.
                editor.apply();

                intent.setFlags(603979776);
                this.activity.startActivity(intent);
                // Finishing removes the login screen, so pressing back does not return to it.
                this.activity.finish();

            }

        } catch (Exception e) {

            // Malformed JSON or any missing user field lands here, since getInt and getString
            // throw when a key is absent.
            Log.e("Error", e.toString());

            AlertDialog alerta = new AlertDialog.Builder(this.activity).setTitle("Residencial Pinar").setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde").create();

            alerta.setButton(this.activity.getResources().getString(android.R.string.ok), new DialogDismissListener( this ));

            alerta.show();

        }

    }
}
