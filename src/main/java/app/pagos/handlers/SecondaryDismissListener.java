/*
 * Closes an alert created by the history logout handler when its button is pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class SecondaryDismissListener implements DialogInterface.OnClickListener {
    public SecondaryDismissListener(HistorialLogoutListener screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
