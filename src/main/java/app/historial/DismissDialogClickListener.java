/*
 * View click handler that hides a dialog captured at construction; hide() keeps the dialog
 * instance, so it can be shown again.
 */
package app.historial;

import android.app.Dialog;
import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(ReferenceDeleteResponseListener listener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.hide();
    }
}
