/*
 * Click handler that empties the three password fields of the activity held by an
 * AceptarTerminosResponseListener2. It then hides the passed dialog, followed by the activity's
 * dialog; both are hidden, not dismissed.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearReferenciaFieldsListener implements View.OnClickListener {

    public final AceptarTerminosResponseListener2 holder;
    public final Dialog dialog;

    public ClearReferenciaFieldsListener(AceptarTerminosResponseListener2 holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        this.holder.activity.currentPasswordText.setText("");
        this.holder.activity.newPasswordText.setText("");
        this.holder.activity.confirmPasswordText.setText("");

        dialog.hide();
        this.holder.activity.dialog.hide();
    }
}
