/*
 * Volley string request for the tutorial screen that sends a fixed JSON body encoded as UTF-8. The
 * response is still delivered as a String to the given listener.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.TutorialActivity;

import java.io.UnsupportedEncodingException;

public class TutorialJsonRequest2 extends StringRequest {
    private final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Derived from the charset constant, so the declared encoding matches the bytes getBody
     * produces.
     */
    private final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;
    public final String body;

    /**
     * The activity argument is accepted but not kept.
     */
    public TutorialJsonRequest2(TutorialActivity activity, int method, String url, Response.Listener listener,
                            Response.ErrorListener errorListener, String body) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
            try {
                // A null body gives null, and Volley then sends no request body.
                return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException uee) {
                // UTF-8 must be supported by every Java platform, so this branch only logs and
                // returns null.
                VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                        body, PROTOCOL_CHARSET);
                return null;
            }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
}
