/*
 * Click handler paired with PromocionesPasswordResponseListener. It clears the owner activity's
 * current, new and confirmation password fields, then hides the dialog it was given followed by
 * the activity's own dialog. hide() leaves both dialog objects intact so they can be shown again.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearFormsClickListener implements View.OnClickListener {
    public final PromocionesPasswordResponseListener owner;
    public final Dialog dialog;

    public ClearFormsClickListener(PromocionesPasswordResponseListener owner, Dialog dialog) {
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
