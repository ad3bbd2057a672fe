/*
 * Volley string request for the reference lookup screen. It sends one form field, "desarrollo",
 * set to the development string given at construction. It also sets an origin header. Volley's
 * default body building URL-encodes the params map into the request body.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ConocerReferenciaActivity;

import java.util.HashMap;
import java.util.Map;

public class ConocerReferenciaFormRequest extends StringRequest {
    public final String development;

    public ConocerReferenciaFormRequest(ConocerReferenciaActivity activity, int post, String url, Response.Listener<String> response, Response.ErrorListener error, String development) {
        super(post, url, response, error);
        this.development = development;
    } @Override public String getBodyContentType() {
        // Must stay form-urlencoded to match the key-value parameters from getParams().
        return "application/x-www-form-urlencoded";
    }

    /**
     * Passing some request headers
     */
    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, and origin is the only header set here.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("origin", "inmobiliariaejemplo.example");

        return headers;
    }

    /**
     * Passing some request parameters
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // For a development of "A B", the encoded body becomes desarrollo=A+B.
        params.put("desarrollo", development);

        return params;
    }
}
