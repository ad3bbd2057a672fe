/*
 * Closes the dialog tied to PasswordUpdateListener whenever any of that dialog's buttons is
 * pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ReferenciasDismissListener implements DialogInterface.OnClickListener {

    public ReferenciasDismissListener(PasswordUpdateListener parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
