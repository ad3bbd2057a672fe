/*
 * Click handler that dismisses its own dialog and hides the activity's dialogo. It then asks
 * TipoPagosCMActivity to load user data for the idUsuario stored in the owner's preferences,
 * passing 0 when that key is missing.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.TipoPagosCMActivity;

public class TipoPagosClickListener implements View.OnClickListener {
    public final TipoPagosResponseListener owner;
    public final Dialog dialog;

    public TipoPagosClickListener(TipoPagosResponseListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.owner.activity.dialogo.hide();
        TipoPagosCMActivity.solicitarDatosUsuario(this.owner.activity, this.owner.preferences.getInt("idUsuario", 0));
    }
}
