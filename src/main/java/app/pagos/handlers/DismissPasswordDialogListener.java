/*
 * Dialog button handler constructed with a PasswordResponseListener2; a press dismisses the dialog
 * it came from and does nothing else.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissPasswordDialogListener implements DialogInterface.OnClickListener {

    public DismissPasswordDialogListener(final PasswordResponseListener2 self) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
