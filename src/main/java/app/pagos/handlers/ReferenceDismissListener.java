/*
 * Alert button handler that closes the dialog whose button was pressed, with no other effect.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ReferenceDismissListener implements DialogInterface.OnClickListener{

    public ReferenceDismissListener(PasswordChangeResponseListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
