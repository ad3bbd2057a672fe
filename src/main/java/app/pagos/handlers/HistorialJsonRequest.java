package app.pagos.handlers;

import com.ralsavan.pagos.HistorialActivity;

import java.io.UnsupportedEncodingException;

/**
 * Request that sends the given post string as its JSON body.
 */
public class HistorialJsonRequest extends c.a.c.w.i {
    public final String body;

    public HistorialJsonRequest(HistorialActivity outerInstance, int method, String url, c.a.c.p.b_2 listener, c.a.c.p.a_2 errorListener, String post) {
        super(method, url, listener, errorListener);
        this.body = post;
    }

    /**
     * A null body yields null. Otherwise the bytes are UTF-8, which Java always supports, so the
     * catch only logs.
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
     * This charset matches the encoding used in l().
     */
    @Override
    public String m() {
        return "application/json; charset=utf-8";
    }
}
