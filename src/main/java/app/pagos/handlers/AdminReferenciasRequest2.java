/*
 * Volley string request that carries a caller-built string body, turns it into UTF-8 bytes on
 * demand and labels it as JSON. Responses and errors go to the listeners passed in. The activity
 * argument is accepted but not kept.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralsavan.pagos.AdminReferenciasActivity;

import java.io.UnsupportedEncodingException;

public class AdminReferenciasRequest2 extends StringRequest {
    public final String requestBody;

    public AdminReferenciasRequest2(AdminReferenciasActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String requestBody)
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
            // When requestBody is null the local null is returned, so no body is written to the
            // request.
            return requestBody == null ? body : requestBody.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
            return null;
        }
    }

    @Override
    public String getBodyContentType()
    {
        // Matches the UTF-8 encoding used in getBody so the JSON is parsed with the right charset.
        return "application/json; charset=utf-8";
    }
}
