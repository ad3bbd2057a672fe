/*
 * Dialog button handler that dismisses the dialog it is attached to, whichever button is clicked.
 */
package app.historial;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    public DialogDismissListener(ReferenciaResponseListener listener) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
