package app.pagos.handlers;

import c.a.c.p.a_2;
import c.a.c.p.b_2;
import c.a.c.w.i;

import com.ralsavan.pagos.ConocerReferenciaActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-encoded request carrying the development string under the key desarrollo.
 */
public class ConocerReferenciaFormRequest extends i {
    public final String development;

    public ConocerReferenciaFormRequest(ConocerReferenciaActivity activity, int post, String url, b_2 response, a_2 error, String development) {
        super(post, url, response, error);
        this.development = development;
    } public String m() {
        // Must stay form-urlencoded to match the key-value parameters from s().
        return "application/x-www-form-urlencoded";
    }

    /**
     * Passing some request headers
     */
    @Override
    public Map<String, String> r() {
        Map<String, String> headers = new HashMap<String, String>();
        // Fixed origin header. A new map is built on every call.
        headers.put("origin", "inmobiliariaejemplo.example");

        return headers;
    }

    /**
     * Passing some request parameters
     */
    @Override
    public Map<String, String> s() {
        Map<String, String> params = new HashMap<String, String>();
        // The only parameter, taken as-is from the constructor.
        params.put("desarrollo", development);

        return params;
    }
}
