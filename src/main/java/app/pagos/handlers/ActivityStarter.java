/*
 * Runnable that, when run, starts the stored Intent from the activity held in the handler's
 * activity field, on whatever thread or queue runs it.
 */
package app.pagos.handlers;

import android.content.Intent;

public class ActivityStarter implements Runnable {
    public final AdminNotificacionesLogoutHandler activity;
    public final Intent intent;

    public ActivityStarter(AdminNotificacionesLogoutHandler activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.activity.activity.startActivity(this.intent);
    }
}
