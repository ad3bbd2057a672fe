/*
 * Volley string request that carries a caller-supplied body string as UTF-8 bytes. It has no
 * content-type override, so Volley's default form-encoded type is declared for that body.
 */
package app.pagos.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.ralsavan.pagos.AdminReferenciasActivity;

import java.io.UnsupportedEncodingException;

public class AdminReferenciasBytesRequest extends StringRequest {
    public final String body;

    public AdminReferenciasBytesRequest(AdminReferenciasActivity activity, int method, String webService, Response.Listener<String> listener, Response.ErrorListener listener2, String body) {
        super(method, webService, listener, listener2);
        this.body = body;
    }

    // Request body encoded as UTF-8, or null when there is none.
    @Override
    public byte[] getBody() {
        byte[] bArr = null;
        try {
            return this.body == null ? null : this.body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset name lands here; the error is logged and a null body is
            // returned, so nothing is sent.
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
            return bArr;
        }
    }
}
