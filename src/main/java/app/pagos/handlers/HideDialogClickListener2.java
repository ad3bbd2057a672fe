/*
 * View click listener that hides the dialog given at construction, keeping it for a later show();
 * the ConocerReferenciaResponseListener argument is ignored.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class HideDialogClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    
    public HideDialogClickListener2(final ConocerReferenciaResponseListener conocerReferenciaResponseListener, final Dialog dialog) {
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        this.dialog.hide();
    }
}
