/*
 * Dialog button listener whose click dismisses the dialog that owns the button, whichever button
 * was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class GenericDismissListener implements DialogInterface.OnClickListener {

    public GenericDismissListener(RegistroResponseHandler registroResponseHandler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
