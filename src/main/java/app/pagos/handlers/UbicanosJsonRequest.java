package app.pagos.handlers;

import com.ralsavan.pagos.UbicanosActivity;

import java.io.UnsupportedEncodingException;

/**
 * Request that sends a given string as a UTF-8 JSON body; the activity argument is not kept.
 */
public class UbicanosJsonRequest extends c.a.c.w.i {
    public final String body;

    public UbicanosJsonRequest(UbicanosActivity activity, int method, String url, c.a.c.p.b_2 responseListener, c.a.c.p.a_2 error, String body) {
        super(method, url, responseListener, error);
        this.body = body;
    }

    @Override
    public byte[] l() {
        try {
            // A null body means no body bytes are sent.
            return body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            c.a.c.u.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return null;
        }
    }

    @Override
    public String m() {
        return "application/json; charset=utf-8";
    }
}
