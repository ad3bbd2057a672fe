package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.BienvenidaActivity;

import java.io.UnsupportedEncodingException;

/** Solicitud que envia un cuerpo en formato JSON */
public class BienvenidaJsonRequest2 extends StringRequest {

    /** Cuerpo de la solicitud, almacenado como texto */
    public final String body;

    /** Inicializa el HTTP method, la URL, el listener de respuesta, y el listener de respuesta con error */
    public BienvenidaJsonRequest2(BienvenidaActivity activity, int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener, String data) {
        // The activity parameter is not stored. data is kept as given, and null means no body is
        // sent.
        super(method, url, responseListener, errorListener);
        body = data;
    }

    /** Devuelve el cuerpo de la solicitud HTTP codificado */
    @Override
    public byte[] getBody() {
        try {
            // A null body returns null, so Volley sends the request without a body. UTF-8 is
            // supported on every Java platform, so the catch is practically never reached.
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
