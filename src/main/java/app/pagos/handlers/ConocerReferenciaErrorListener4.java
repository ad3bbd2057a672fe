/*
 * Volley error callback whose constructor discards its activity argument and whose onErrorResponse
 * body is empty, so an error changes nothing on screen.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ConocerReferenciaActivity;

/** Listener de error que no realiza ninguna accion */
public class ConocerReferenciaErrorListener4 implements Response.ErrorListener {

    public ConocerReferenciaErrorListener4(ConocerReferenciaActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
