/*
 * Click handler that empties the three password fields of the form's activity, then hides both the
 * message dialog and the activity's dialog, so a new attempt starts from blank fields.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFormClickListener implements View.OnClickListener {
    public final PasswordChangeResponseListener2 form;
    public final Dialog dialog;

    public ClearFormClickListener(PasswordChangeResponseListener2 form, Dialog dialog) {
        this.form = form;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        form.activity.currentPasswordText.setText("");
        form.activity.newPasswordText.setText("");
        form.activity.confirmPasswordText.setText("");
        dialog.hide();
        form.activity.dialog.hide();

    }
}
