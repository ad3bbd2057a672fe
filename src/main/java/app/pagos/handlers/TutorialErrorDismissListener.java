/*
 * Alert button handler used by the tutorial's error alert; it closes the dialog whose button was
 * pressed, with no other effect.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class TutorialErrorDismissListener implements DialogInterface.OnClickListener{

    public TutorialErrorDismissListener(TutorialResponseListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
