package app.pagos.handlers;

import com.ralsavan.pagos.FAQActivity;

import java.io.UnsupportedEncodingException;

import c.a.c.p.a_2;
import c.a.c.p.b_2;
import c.a.c.u;
import c.a.c.w.i;

public class FaqRequest extends i {

    public final String requestBody;

    public FaqRequest(FAQActivity faqActivity, int method, String url, b_2 listener, a_2 errorListener, String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    /**
     * Returns the body as UTF-8 bytes, or null when there is no body. An encoding failure is
     * logged and also yields null.
     */
    @Override
    public byte[] l() {
        byte[] body = null;

        try {
            if (this.requestBody != null) {
                body = this.requestBody.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            u.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.requestBody, "utf-8");
        }

        return body;
    }

    /**
     * Declares the body as JSON in UTF-8, matching the bytes from l().
     */
    @Override
    public String m() {
        return "application/json; charset=utf-8";
    }
}
