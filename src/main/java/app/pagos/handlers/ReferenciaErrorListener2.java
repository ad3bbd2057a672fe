package app.pagos.handlers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralsavan.pagos.ReferenciaActivity;

/** Listener para procesar el error devuelto por el servicio al buscar una referencia */
public class ReferenciaErrorListener2 implements Response.ErrorListener {

    /** Referencia a la actividad que construyo el listener */
    public final ReferenciaActivity activity;

    /** Inicializa la actividad que va a construir el listener */
    public ReferenciaErrorListener2(ReferenciaActivity activity) {
        this.activity = activity;
    }

    /** Metodo llamado cuando se recibe una respuesta de error desde el servicio.
     * Registra el error y vuelve a habilitar el boton de busqueda  */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs the error; the loading view is left as it is.
        Log.e("ErrorVolley", error.toString());
        // Search is enabled again so the user can retry after a failed request.
        activity.imgBuscar.setClickable(true);
    }
}
