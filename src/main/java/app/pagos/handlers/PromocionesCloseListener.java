/*
 * Close-button handler that dismisses its dialog and hides the activity's own dialog. It then
 * calls PromocionesActivity.reloadForUser with the idUsuario from the holder's preferences, or 0
 * when that key is absent.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.PromocionesActivity;

public class PromocionesCloseListener implements View.OnClickListener {

    public final Dialog dialog;
    public final PromocionesResponseListener holder;

    public PromocionesCloseListener(PromocionesResponseListener activity, Dialog dialog) {
        this.holder = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.holder.activity.dialog.hide();
        PromocionesActivity.reloadForUser(this.holder.activity, this.holder.preferences.getInt("idUsuario", 0));
    }
}
