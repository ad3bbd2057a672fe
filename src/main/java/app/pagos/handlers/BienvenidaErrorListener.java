/*
 * Closes the connection error alert that BienvenidaRecoveryListener shows when building its
 * success dialog fails.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class BienvenidaErrorListener implements DialogInterface.OnClickListener {
    public BienvenidaErrorListener(BienvenidaRecoveryListener parent) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
