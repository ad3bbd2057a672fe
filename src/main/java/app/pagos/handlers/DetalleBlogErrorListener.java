package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.DetalleBlogActivity;

/**
 * Only logs a failed notes request; the entry keeps the title it was opened with.
 */
public class DetalleBlogErrorListener implements Response.ErrorListener {
    public DetalleBlogErrorListener(DetalleBlogActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error blog", error.toString());
    }
}
