/*
 * Click handler for a dialog button. It blanks the current, new and confirm password fields of the
 * holder's activity, then hides both the given dialog and the activity's own dialog.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsClickListener5 implements View.OnClickListener {

    public final FaqPasswordResponseListener holder;
    public final Dialog dialog;

    public ClearFieldsClickListener5(FaqPasswordResponseListener holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        this.holder.activity.currentPasswordText.setText("");
        this.holder.activity.newPasswordText.setText("");
        this.holder.activity.confirmPasswordText.setText("");
        this.dialog.hide();
        this.holder.activity.dialog.hide();

    }

}
