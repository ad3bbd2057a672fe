/*
 * Click handler for the payments list: it dismisses the given dialog, hides the activity's
 * dialogo, then asks the activity to look up the user's phone.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.ListadoPagosActivity;

public class ListadoPagosDismissClickListener implements View.OnClickListener {
    public final ListadoPagosResponseListener holder;
    public final Dialog dialog;

    public ListadoPagosDismissClickListener(ListadoPagosResponseListener listadoPagosResponseListener, Dialog dialog) {
        this.holder = listadoPagosResponseListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.holder.activity.dialogo.hide();
        // The user id is read from the holder's preferences under "idUsuario", and 0 is passed
        // when the key is absent.
        ListadoPagosActivity.consultarTelefonoUsuario(this.holder.activity, (this.holder.preferences).getInt("idUsuario", 0));
    }
}
