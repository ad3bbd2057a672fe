/*
 * Closes the dialog whose button was pressed. The AdminNotificacionesResponseListener2 argument is
 * not stored, so every instance behaves the same.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AdminNotificacionesDismissListener4 implements DialogInterface.OnClickListener {
    public AdminNotificacionesDismissListener4(AdminNotificacionesResponseListener2 adminNotificacionesResponseListener) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
