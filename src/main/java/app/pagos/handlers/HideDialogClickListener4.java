/*
 * Hides the given dialog when its view is clicked. Only the dialog is kept; the response listener
 * argument is dropped.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class HideDialogClickListener4 implements View.OnClickListener {
    public final Dialog dialog;

    public HideDialogClickListener4(ReferenciaListResponseListener referenciaListResponseListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.hide();
    }
}
