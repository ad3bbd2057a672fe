package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ReportarProblemaActivity;

import java.io.UnsupportedEncodingException;

/**
 * String request that sends caller-supplied JSON text as its body.
 */
public class ReportarProblemaRequest3 extends StringRequest {

    public final String requestBody;

    public ReportarProblemaRequest3(final ReportarProblemaActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final String requestBody) {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    /**
     * A null body sends no payload; otherwise the text goes out as UTF-8 bytes.
     */
    @Override
    public byte[] getBody() {
        try {
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

    /**
     * Declares JSON in UTF-8, matching the encoding used in getBody.
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
