/*
 * Dialog button handler that closes its dialog, whichever button was pressed.
 */
package app.historial;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(ReferenceAdapter activity) {}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
