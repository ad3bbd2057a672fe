/*
 * Volley string request for ReferenciaActivity that sends a caller-given string as UTF-8 bytes.
 * Unlike the other request classes here, it keeps Volley's inherited content type, which is
 * form-encoded rather than JSON.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.ReferenciaActivity;

import java.io.UnsupportedEncodingException;

public class ReferenciaRequest extends StringRequest
{
    public final String requestBody;

    public ReferenciaRequest(ReferenciaActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String requestBody)
    {
        super(method, url, listener, errorListener);
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getBody()
    {
        byte[] body = null;
        try
        {
            // A null requestBody gives null, meaning no body is sent.
            return requestBody == null ? body : requestBody.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }
}
