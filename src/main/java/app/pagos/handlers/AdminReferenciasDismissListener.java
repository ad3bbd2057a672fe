/*
 * Closes the connection error alert shown by the password response handler when its OK button is
 * pressed, for any button index.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AdminReferenciasDismissListener implements DialogInterface.OnClickListener {
    public AdminReferenciasDismissListener(AdminReferenciasPasswordResponseListener screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
