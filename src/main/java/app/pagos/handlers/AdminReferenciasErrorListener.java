/*
 * Closes the error alert raised by AdminReferenciasLogoutListener when any of that alert's buttons
 * is pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AdminReferenciasErrorListener implements DialogInterface.OnClickListener {
    public AdminReferenciasErrorListener(AdminReferenciasLogoutListener parent) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
