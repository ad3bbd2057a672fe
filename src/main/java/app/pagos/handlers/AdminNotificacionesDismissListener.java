/*
 * Dialog button handler for AdminNotificacionesActivity that closes the dialog it belongs to on
 * any button press.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AdminNotificacionesActivity;

public class AdminNotificacionesDismissListener implements DialogInterface.OnClickListener {

    public AdminNotificacionesDismissListener(AdminNotificacionesActivity parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
