/*
 * Alert button handler that dismisses its dialog on any button. The constructor argument is not
 * kept.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class TerminosLogoutDismissListener implements DialogInterface.OnClickListener {

    public TerminosLogoutDismissListener(TerminosLogoutListener terminosLogoutListener) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
