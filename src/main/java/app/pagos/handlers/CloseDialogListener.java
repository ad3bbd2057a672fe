/*
 * Dismisses the dialog its button belongs to, whatever button index is reported.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {

    public CloseDialogListener(PasswordChangeResponseListener2 owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
    }

}
