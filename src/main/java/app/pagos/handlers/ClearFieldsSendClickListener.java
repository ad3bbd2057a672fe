package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsSendClickListener implements View.OnClickListener {

    public final PasswordUpdateListener parent;
    public final Dialog dialog;

    public ClearFieldsSendClickListener(PasswordUpdateListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    /**
     * Empties the three inputs, then hides this dialog and the activity's password dialog. hide()
     * keeps both dialogs so they can be shown again.
     */
    @Override
    public void onClick(View v) {
        parent.activity.currentPasswordField.setText("");
        parent.activity.newPasswordField.setText("");
        parent.activity.confirmPasswordField.setText("");
        this.dialog.hide();
        parent.activity.passwordDialog.hide();
    }
}
