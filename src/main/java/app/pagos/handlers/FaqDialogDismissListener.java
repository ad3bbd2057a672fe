/*
 * Dismisses the FAQ error alert when its button is pressed. The constructor argument is ignored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class FaqDialogDismissListener implements DialogInterface.OnClickListener {

    public FaqDialogDismissListener(FaqResponseListener responseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
