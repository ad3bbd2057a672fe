package app.pagos.handlers;

import com.ralsavan.pagos.AceptarTerminosActivty;

import java.io.UnsupportedEncodingException;

/**
 * Request carrying the post string as its JSON body.
 */
public class AceptarTerminosJsonRequest extends c.a.c.w.i {
    public final String body;

    public AceptarTerminosJsonRequest(AceptarTerminosActivty outerInstance, int method, String url, c.a.c.p.b_2 listener, c.a.c.p.a_2 errorListener, String post) {
        super(method, url, listener, errorListener);
        this.body = post;
    }

    /**
     * A null body gives null. Otherwise UTF-8 bytes are returned, and since UTF-8 always exists
     * the catch merely logs.
     */
    @Override
    public byte[] l() {
        try {
            if (this.body == null) {
                return null;
            }
            return this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            c.a.c.u.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    /**
     * Matches the UTF-8 encoding produced by l().
     */
    @Override
    public String m() {
        return "application/json; charset=utf-8";
    }
}
