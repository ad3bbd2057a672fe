/*
 * Closes the dialog tied to FaqUpdateListener, whichever of that dialog's buttons was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class FaqDismissListener implements DialogInterface.OnClickListener {

    public FaqDismissListener(FaqUpdateListener parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
