/*
 * Dismisses the dialog when its button is pressed. The logout listener passed to the constructor
 * is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class UbicanosLogoutDismissListener implements DialogInterface.OnClickListener {

    public UbicanosLogoutDismissListener(UbicanosLogoutSuccessListener ubicanosLogoutSuccessListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
