/*
 * Click handler linked to a PasswordResponseListener2. It empties the activity's three password
 * inputs and hides both the given dialog and the activity's own dialog.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsClickListener4 implements View.OnClickListener {

    public final PasswordResponseListener2 parent;
    public final Dialog dialog;

    public ClearFieldsClickListener4(final PasswordResponseListener2 parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.currentPasswordInput.setText("");
        this.parent.activity.newPasswordInput.setText("");
        this.parent.activity.confirmPasswordInput.setText("");
        // hide keeps both dialogs for a later show, unlike dismiss; the given dialog is hidden
        // before the activity's one.
        this.dialog.hide();
        this.parent.activity.dialog.hide();
    }
}
