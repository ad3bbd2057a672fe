package app.pagos.handlers;

import c.a.c.p.a_2;
import c.a.c.p.b_2;
import c.a.c.u;
import c.a.c.w.i;

import com.ralsavan.pagos.InformacioGeneralActivity;

import java.io.UnsupportedEncodingException;

/**
 * Sends the given string as a UTF-8 JSON body; a null string sends no body.
 */
public class InformacioGeneralRequest extends i {
    public final String body;

    public InformacioGeneralRequest(InformacioGeneralActivity informacioGeneralActivity, int method, String url, b_2 listener, a_2 errorListener, String bodyParam) {
        super(method, url, listener, errorListener);
        this.body = bodyParam;
    }

    // Request body encoded as UTF-8, or null when there is none.
    @Override
    public byte[] l() {
        byte[] bArr = null;
        try {
            return this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            u.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return bArr;
        }
    }

    /**
     * Names the same UTF-8 charset used to encode the body; keep the two in step.
     */
    @Override
    public String m() {
        return "application/json; charset=utf-8";
    }
}
