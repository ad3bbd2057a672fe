/*
 * Click handler paired with AdminReferenciasPasswordResponseListener. It empties the owner
 * activity's current, new and confirmation password fields, then hides both the dialog it was
 * built with and the activity's own dialog. Hiding rather than dismissing keeps both dialog
 * instances available for reuse.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFieldsClickListener implements View.OnClickListener {
    public final AdminReferenciasPasswordResponseListener owner;
    public final Dialog dialog;

    public ClearFieldsClickListener(AdminReferenciasPasswordResponseListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.txtContraseniaActual.setText("");
        this.owner.activity.txtContraseniaNueva.setText("");
        this.owner.activity.txtContraseniaNuevaConfirmar.setText("");
        this.dialog.hide();
        this.owner.activity.dialog.hide();
    }
}
