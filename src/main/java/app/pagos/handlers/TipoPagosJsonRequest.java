package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.TipoPagosCMActivity;

import java.io.UnsupportedEncodingException;

/** Clase personalizada para poder agregar un body a las solicitudes HTTP */
public class TipoPagosJsonRequest extends StringRequest {

    /** Cuerpo de la solicitud, almacenado como texto que luego se codifica */
    public final String body;

    /** Inicializa el HTTP method, la URL, el listener de respuesta
     * y el listener de respuesta de error */
    public TipoPagosJsonRequest(TipoPagosCMActivity activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener, String data) {
        // The activity parameter is not stored. data is kept as given, and null means no body is
        // sent.
        super(method, url, responseListener, errorListener);
        body = data;
    }

    /** Devuelve el body codificado */
    @Override
    public byte[] getBody() {
        try {
            // A null body returns null, so Volley sends no body. UTF-8 is supported on every Java
            // platform, so the catch is practically never reached.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    /** Devuelve el tipo de contenido de la solicitud HTTP, que es JSON */
    @Override
    public String getBodyContentType() {
        // Declares UTF-8 to match the encoding used in getBody.
        return "application/json; charset=utf-8";
    }
}
