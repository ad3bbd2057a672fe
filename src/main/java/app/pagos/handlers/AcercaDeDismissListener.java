/*
 * Closes the error alert raised by the logout response handler when its button is pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AcercaDeDismissListener implements DialogInterface.OnClickListener {
    public AcercaDeDismissListener(AcercaDeLogoutListener screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
