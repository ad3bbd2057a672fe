package app.pagos.handlers;

import android.util.Log;

import android.content.Context;

import com.android.volley.Response;

/**
 * Handles a successful token request by logging only that it arrived. The activity passed in is
 * not kept.
 */
public class TokenResponseListener implements Response.Listener {

    public TokenResponseListener(Context context) {

    }

    @Override
    public void onResponse(Object o) {
        String response = (String)o;
        try{
            // The response carries the token, so only its arrival is logged
            Log.e("Exito tokenI", "Token recibido");

        }catch (Exception e){
            Log.e("Error token", e.toString());
        }
    }
}
