package app.pagos.handlers;

import com.ralsavan.pagos.PromocionesActivity;

/**
 * Sends no body of its own; only the content type is declared as UTF-8 JSON.
 */
public class PromocionesJsonRequest2 extends c.a.c.w.i {
    public PromocionesJsonRequest2(final PromocionesActivity promocionesActivity, final int method, final String url, final c.a.c.p.b_2 listener, final c.a.c.p.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public String m() {
        return "application/json; charset=utf-8";
    }
}
