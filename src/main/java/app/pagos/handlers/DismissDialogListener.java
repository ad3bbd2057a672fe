/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * The response listener argument is accepted but not kept.
     */
    public DismissDialogListener(PasswordResponseListener passwordResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
