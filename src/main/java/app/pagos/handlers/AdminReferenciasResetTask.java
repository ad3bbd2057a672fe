package app.pagos.handlers;

import android.os.Handler;

import com.ralsavan.pagos.AdminReferenciasActivity;

/**
 * Runs when the reference input is emptied: requests the saved references again into
 * referenciasTemp and, 800 ms later, replaces the shown list with all of them.
 */
public class AdminReferenciasResetTask implements Runnable {
    public final AdminReferenciasActivity activity;

    @Override
    public void run() {
        this.activity.referenciasTemp = this.activity.cargarReferencias(this.activity.idUsuario);
        // An empty query matches every reference; the shown list is emptied first, as the
        // TextWatcher does, so rows that a reload put there meanwhile are not shown twice.
        final AdminReferenciasFilterTask filterTask = new AdminReferenciasFilterTask(this.activity, "");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.referencias.clear();
                filterTask.run();
            }
        }, 800);
    }

    public AdminReferenciasResetTask(final AdminReferenciasActivity activity) {
        this.activity = activity;
    }
}
