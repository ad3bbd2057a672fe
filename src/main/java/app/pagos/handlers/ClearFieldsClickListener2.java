package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsClickListener2 implements View.OnClickListener {

    public final FormUpdateResponseListener parent;
    public final Dialog dialog;

    public ClearFieldsClickListener2(FormUpdateResponseListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    /**
     * Empties the three inputs, then hides this dialog and the activity's input dialog. hide()
     * keeps both dialogs so they can be shown again.
     */
    @Override
    public void onClick(View v) {
        parent.activity.firstInput.setText("");
        parent.activity.secondInput.setText("");
        parent.activity.thirdInput.setText("");
        this.dialog.hide();
        parent.activity.inputDialog.hide();
    }
}
