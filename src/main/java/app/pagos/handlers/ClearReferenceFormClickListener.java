package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class ClearReferenceFormClickListener implements View.OnClickListener {
    public final PasswordChangeResponseListener form;
    public final Dialog dialog;

    public ClearReferenceFormClickListener(PasswordChangeResponseListener form, Dialog dialog) {
        this.form = form;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Empties all three password fields, then closes both the message dialog and the password
        // dialog, so the form starts over.
        form.activity.txtContraseniaActual.setText("");
        form.activity.txtContraseniaNueva.setText("");
        form.activity.txtContraseniaNuevaConfirmar.setText("");
        dialog.hide();
        form.activity.dialogo.hide();
    }
}
