/*
 * Click listener that empties the current, new and confirm password fields of the parent's
 * activity, then hides both the given dialog and the activity's own dialog.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsClickListener3 implements View.OnClickListener {
    public final Dialog dialog;
    public final PasswordResponseListener parent;
    
    public ClearFieldsClickListener3(final PasswordResponseListener parent, final Dialog dialog) {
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
