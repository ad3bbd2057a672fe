package app.pagos.handlers;

import c.a.c.p.a_2;
import c.a.c.p.b_2;
import c.a.c.u;
import c.a.c.w.i;

import com.ralsavan.pagos.AdminReferenciasActivity;

import java.io.UnsupportedEncodingException;

/**
 * Sends the given string as a UTF-8 body. Unlike the JSON request classes, it names no content
 * type of its own.
 */
public class AdminReferenciasBytesRequest extends i {
    public final String body;

    public AdminReferenciasBytesRequest(AdminReferenciasActivity activity, int method, String webService, b_2 listener, a_2 listener2, String body) {
        super(method, webService, listener, listener2);
        this.body = body;
    }

    // Request body encoded as UTF-8, or null when there is none.
    @Override
    public byte[] l() {
        byte[] bArr = null;
        try {
            return this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so in practice this branch is not reached. If it were,
            // it would log and send no body.
            u.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return bArr;
        }
    }
}
