/*
 * Posts five payment values from the activity as a URL-encoded form, delivering the response
 * string to the given listener. Volley calls getParams while building the body, so the activity's
 * fields are read at send time, not at construction.
 */
package c.f.a.bancoweb;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.ralsavan.pagos.banco.BancoActivity;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequest extends StringRequest {

    public final BancoActivity activity;

    public PaymentRequest(BancoActivity activity,
                   int method, String url,
                   Response.Listener listener,
                   Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cl_folio", activity.concepto);
        params.put("cl_referencia", activity.referencia);
        params.put("dl_monto", activity.cantidadPagar);
        params.put("cl_concepto", activity.tipo);
        params.put("cl_servicio", activity.servicio);
        return params;
    }

    @Override
    public String getBodyContentType() {
        // Matches Volley's default UTF-8 encoding of the getParams map into the body.
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
