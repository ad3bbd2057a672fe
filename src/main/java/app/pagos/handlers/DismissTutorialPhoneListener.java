/*
 * Built with a TutorialPhoneResponseListener, this listener dismisses the dialog reporting the
 * click, ignoring the which button index.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissTutorialPhoneListener implements DialogInterface.OnClickListener {
    public DismissTutorialPhoneListener(TutorialPhoneResponseListener tutorialPhoneResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
