package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

/**
 * Empties the three password fields of HistorialActivity, then hides both dialogs, so a reopened
 * form starts blank.
 */
public class ClearSecondaryFieldsAndHideListener implements View.OnClickListener {
    public final Dialog dialog;
    public final HistorialResponseListener2 parent;

    public ClearSecondaryFieldsAndHideListener(final HistorialResponseListener2 parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        parent.activity.currentPasswordText.setText("");
        parent.activity.newPasswordText.setText("");
        parent.activity.confirmPasswordText.setText("");
        this.dialog.hide();
        parent.activity.dialog.hide();
    }
}
