/*
 * Handles the reply to a reference lookup started from ConocerReferenciaActivity. The whole reply
 * is logged, then its httpCode field is read. When the code is above 200, an intent is filled from
 * the activity's fields, from the first entry of the static ConocerReferenciaActivity.referencias
 * list and from the stored user id, and InformacioGeneralActivity is started. The loading
 * animation is stopped and its view hidden after that start, or after any exception.
 */
package app.pagos.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.ralsavan.pagos.ConocerReferenciaActivity;
import com.ralsavan.pagos.InformacioGeneralActivity;

import org.json.JSONObject;

public class ConocerReferenciaResponseListener2 implements Response.Listener
{
    public final ConocerReferenciaActivity activity;
    public final SharedPreferences preferences;

    public ConocerReferenciaResponseListener2(ConocerReferenciaActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onResponse(Object response_obj)
    {
        String response = (String) response_obj;
        // Logged at error level so the full reply always appears in the log.
        Log.e("status", response);
        try
        {
            JSONObject respuesta = new JSONObject(response);
            int statusCode = respuesta.getInt("httpCode");
            Integer integer = Integer.valueOf(statusCode);
            // Strictly greater than 200: a reply of 201 opens the next screen, while 200 or lower
            // does nothing and leaves the loading view as it is.
            if(integer > 200)
            {
                Bundle objBundle = new Bundle();
                objBundle.getInt("tipo_pago", activity.getIntent().getExtras().getInt("tipo_pago"));
                objBundle.putString("desarrollo", activity.desarrollo);
                objBundle.putString("siglas", activity.siglas);
                objBundle.putString("nombreCompletoProyecto", activity.nombreCompletoProyecto);
                objBundle.putString("servicio_bb", activity.servicioBb);
                // referencias must hold at least one entry; an empty list throws here and is
                // handled by the catch block, which only hides the loading view.
                objBundle.putString("referencia", ConocerReferenciaActivity.referencias.get(0).referencia);
                objBundle.putInt("vista", 2);

                objBundle.putString("VistaAntes", "buscar");
                objBundle.putInt("id_proyecto", activity.idProyecto);
                objBundle.putString("baseneodata", ConocerReferenciaActivity.referencias.get(0).baseneodata);

                // Both id_usuarios_pagos and idUsuario receive the same id_usuario preference,
                // which is 0 when the key was never stored.
                objBundle.putInt("id_usuarios_pagos", preferences.getInt("id_usuario", 0));

                objBundle.putString("observaciones", activity.observaciones);
                objBundle.putInt("idUsuario", preferences.getInt("id_usuario", 0));

                final Intent intent = new Intent(activity, InformacioGeneralActivity.class);

                // getExtras() is null when the launching intent had no extras; the resulting
                // exception ends in the catch block before any screen starts.
                intent.putExtra("tipo_pago", activity.getIntent().getExtras().getInt("tipo_pago"));
                intent.putExtra("desarrollo", activity.desarrollo);
                intent.putExtra("siglas", activity.siglas);
                intent.putExtra("nombreCompletoProyecto", activity.nombreCompletoProyecto);
                intent.putExtra("servicio_bb", activity.servicioBb);
                intent.putExtra("referencia", ConocerReferenciaActivity.referencias.get(0).referencia);
                intent.putExtra("vista", 2);

                intent.putExtra("VistaAntes", "buscar");
                intent.putExtra("id_proyecto", activity.idProyecto);
                intent.putExtra("baseneodata", ConocerReferenciaActivity.referencias.get(0).baseneodata);

                intent.putExtra("id_usuarios_pagos", preferences.getInt("id_usuario", 0));

                intent.putExtra("observaciones", activity.observaciones);
                intent.putExtra("idUsuario", preferences.getInt("id_usuario", 0));

                // The loading view is hidden only after startActivity returns, so it stays visible
                // until the next screen is requested.
                activity.startActivity(intent);

                activity.loadingAnimation.stop();
                activity.loadingView.setVisibility(View.GONE);
            }
        }
        catch(Exception ex)
        {
            activity.loadingAnimation.stop();
            activity.loadingView.setVisibility(View.GONE);
            Log.e("ErrorE", ex.toString());
        }
    }
}
