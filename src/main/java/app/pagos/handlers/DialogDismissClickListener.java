/*
 * View click listener that dismisses the dialog given at construction. The
 * BienvenidaRecoveryListener argument is not stored.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissClickListener(BienvenidaRecoveryListener bienvenidaRecoveryListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
