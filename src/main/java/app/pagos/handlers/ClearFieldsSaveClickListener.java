package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsSaveClickListener implements View.OnClickListener {

    public final HistorialResponseListener2 parent;
    public final Dialog dialog;

    public ClearFieldsSaveClickListener(HistorialResponseListener2 parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    /**
     * Empties the three inputs, then hides this dialog and the activity's password dialog. hide()
     * keeps both dialogs so they can be shown again.
     */
    @Override
    public void onClick(View v) {
        parent.activity.currentPasswordText.setText("");
        parent.activity.newPasswordText.setText("");
        parent.activity.confirmPasswordText.setText("");
        this.dialog.hide();
        parent.activity.dialog.hide();
    }
}
