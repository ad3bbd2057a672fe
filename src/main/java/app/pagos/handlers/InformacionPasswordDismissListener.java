/*
 * Closes the password-update error alert when its button is pressed. The constructor argument is
 * not used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class InformacionPasswordDismissListener implements DialogInterface.OnClickListener {

    public InformacionPasswordDismissListener(InformacionPasswordResponseListener responseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
