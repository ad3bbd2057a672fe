package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.AdminReferenciasActivity;

/**
 * Handles a successful token request by logging only that it arrived. The activity passed in is
 * not kept.
 */
public class TokenResponseListener implements Response.Listener {

    public TokenResponseListener(AdminReferenciasActivity context) {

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
