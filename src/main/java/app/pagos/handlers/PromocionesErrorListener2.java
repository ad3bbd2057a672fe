package app.pagos.handlers;

import android.util.Log;

import com.ralsavan.pagos.PromocionesActivity;

/**
 * Only logs the failure; the user sees no message.
 */
public class PromocionesErrorListener2 implements c.a.c.p.a_2 {
    public PromocionesErrorListener2(final PromocionesActivity promocionesActivity) {
    }
    @Override
    public void a(final c.a.c.t error) {
        Log.e("Error", error.toString());
    }
}
