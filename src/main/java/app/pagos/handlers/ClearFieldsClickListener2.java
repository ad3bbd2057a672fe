package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsClickListener2 implements View.OnClickListener {

    public final AcercaDeResponseListener2 parent;
    public final Dialog dialog;

    public ClearFieldsClickListener2(AcercaDeResponseListener2 parent, Dialog dialog) {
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
        parent.activity.dialog.hide();
    }
}
