package app.pagos.handlers;

import com.ralsavan.pagos.AvisoPrivacidadActivity;

import java.io.UnsupportedEncodingException;

/**
 * Request whose body is an optional JSON string, sent with a UTF-8 JSON content type.
 */
public class AvisoPrivacidadJsonRequest2 extends c.a.c.w.i {
    public final String requestBody;

    public AvisoPrivacidadJsonRequest2(AvisoPrivacidadActivity avisoPrivacidadActivity, final int method, final String url, final c.a.c.p.b_2 listener, final c.a.c.p.a_2 errorListener, final String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    /**
     * Returns the body as UTF-8 bytes, or null when no body was given, so a null body sends
     * nothing.
     */
    @Override
    public byte[] l() {
        try {
            if(this.requestBody != null) {
                return this.requestBody.getBytes("utf-8");
            } else {
                return null;
            }
        }
        catch (UnsupportedEncodingException ex) {
            c.a.c.u.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.requestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String m() {
        return "application/json; charset=utf-8";
    }
}
