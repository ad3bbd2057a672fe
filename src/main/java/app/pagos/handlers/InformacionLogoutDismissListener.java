/*
 * Closes the dialog tied to InformacionLogoutListener whenever any of its buttons is pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class InformacionLogoutDismissListener implements DialogInterface.OnClickListener {

    public InformacionLogoutDismissListener(InformacionLogoutListener parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
