/*
 * Success callback for a token request from the payments list that only logs the reply body.
 */
package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.ralsavan.pagos.ListadoPagosActivity;

public class ListadoPagosTokenListener implements Response.Listener {

    public ListadoPagosTokenListener(ListadoPagosActivity activity){

    }

    @Override
    public void onResponse(Object response) {
        String jsonString = (String) response;
        try{
            // The reply is logged at error level even though this is the success path.
            Log.e("Exito tokenI",jsonString);
        }
        catch (Exception e){
            Log.e("Error token",e.toString());
        }
    }
}
