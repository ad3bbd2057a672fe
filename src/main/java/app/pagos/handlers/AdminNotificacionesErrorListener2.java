package app.pagos.handlers;

import android.util.Log;

import com.ralsavan.pagos.AdminNotificacionesActivity;

import c.a.c.p.a_2;
import c.a.c.t;

public class AdminNotificacionesErrorListener2 implements a_2 {

    public AdminNotificacionesErrorListener2(AdminNotificacionesActivity adminNotificacionesActivity) {}

    /**
     * Only logs the error. The user sees nothing.
     */
    @Override
    public void a(t error) {
        Log.e("Error", error.toString());
    }

}
