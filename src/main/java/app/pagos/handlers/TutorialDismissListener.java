/*
 * Dialog button listener for the tutorial screen; a click on any of the dialog's buttons dismisses
 * that dialog.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.TutorialActivity;

public class TutorialDismissListener implements DialogInterface.OnClickListener {

    public TutorialDismissListener(TutorialActivity tutorialActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
