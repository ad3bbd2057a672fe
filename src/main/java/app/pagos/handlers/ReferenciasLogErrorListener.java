package app.pagos.handlers;

import android.util.Log;

import c.a.c.p.a_2;
import c.a.c.t;

import com.ralsavan.pagos.AdminReferenciasActivity;

/**
 * Only logs the error under the ErrorVolley tag; no dialog is shown.
 */
public class ReferenciasLogErrorListener implements a_2 {
    public ReferenciasLogErrorListener(AdminReferenciasActivity adminReferenciasActivity) {
    }

    @Override
    public void a(t error) {
        Log.e("ErrorVolley", error.toString());
    }
}
