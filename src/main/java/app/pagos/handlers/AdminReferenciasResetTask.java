package app.pagos.handlers;

import android.os.Handler;

import com.ralsavan.pagos.AdminReferenciasActivity;

/**
 * Runs when the reference input is emptied: requests the saved references again into
 * referenciasTemp and, 800 ms later, copies all of them back into the shown list.
 */
public class AdminReferenciasResetTask implements Runnable {
    public final AdminReferenciasActivity activity;

    @Override
    public void run() {
        this.activity.referenciasTemp = this.activity.cargarReferencias(this.activity.idUsuario);
        // An empty query matches every reference.
        new Handler().postDelayed(new AdminReferenciasFilterTask(this.activity, ""), 800);
    }

    public AdminReferenciasResetTask(final AdminReferenciasActivity activity) {
        this.activity = activity;
    }
}
