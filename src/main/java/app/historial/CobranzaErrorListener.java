/*
 * Logs the text of each Volley request error under the tag ErrorHistorial; nothing else happens on
 * failure.
 */
package app.historial;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CobranzaErrorListener implements Response.ErrorListener{

    public CobranzaErrorListener(ReferenceAdapter callback){
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ErrorHistorial", error.toString());
    }
}
