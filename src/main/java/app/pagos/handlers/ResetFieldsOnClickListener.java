/*
 * Closes the password change confirmation: empties the current, new and confirm password fields,
 * then hides this confirmation and the activity's own dialog.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ResetFieldsOnClickListener implements View.OnClickListener {
    public final InformacionPasswordResponseListener owner;
    public final Dialog dialog;

    public ResetFieldsOnClickListener(InformacionPasswordResponseListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.currentPasswordText.setText("");
        this.owner.activity.newPasswordText.setText("");
        this.owner.activity.confirmPasswordText.setText("");

        // hide() keeps both dialogs for reuse instead of releasing them as dismiss() would.
        this.dialog.hide();
        this.owner.activity.dialog.hide();
    }
}
