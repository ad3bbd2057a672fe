/*
 * Click listener that dismisses the given dialog, hides the activity's password dialog, and then
 * calls ReportarProblemaActivity.sendUserIdRequest with the "idUsuario" read from the parent's
 * preferences.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.ReportarProblemaActivity;

public class ReportarProblemaDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ReportarProblemaResponseListener2 parent;
    
    public ReportarProblemaDialogClickListener(final ReportarProblemaResponseListener2 parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        this.dialog.dismiss();
        parent.activity.passwordDialog.hide();
        // If "idUsuario" is absent, getInt yields 0 and that id is sent.
        ReportarProblemaActivity.sendUserIdRequest(parent.activity, parent.preferences.getInt("idUsuario", 0));
    }
}
