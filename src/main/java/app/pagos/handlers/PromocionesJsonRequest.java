package app.pagos.handlers;

import c.a.c.p.a_2;
import c.a.c.p.b_2;
import c.a.c.w.i;

import com.ralsavan.pagos.PromocionesActivity;

import java.io.UnsupportedEncodingException;

/**
 * Request whose body is the fixed string given to the constructor, sent as UTF-8 JSON.
 */
public class PromocionesJsonRequest extends i {
    public final String body;

    public PromocionesJsonRequest(PromocionesActivity activity, int method, String url, b_2 response, a_2 error, String body) {
        super(method, url, response, error);
        this.body = body;
    }

    /**
     * A null body gives null. If UTF-8 encoding fails, the failure is logged and null is returned.
     */
    @Override
    public byte[] l() {
        try {
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            c.a.c.u.e(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
            return null;
        }
    }

    @Override
    public String m() {
        // Declares the same UTF-8 charset that l() encodes with.
        return "application/json; charset=utf-8";
    }

}
