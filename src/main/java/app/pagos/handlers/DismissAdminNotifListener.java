/*
 * Built with an AdminNotificacionesLogoutHandler, this listener dismisses the alert whose button
 * was clicked, regardless of the button index.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissAdminNotifListener implements DialogInterface.OnClickListener {
    public DismissAdminNotifListener(AdminNotificacionesLogoutHandler adminNotificacionesLogoutHandler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
