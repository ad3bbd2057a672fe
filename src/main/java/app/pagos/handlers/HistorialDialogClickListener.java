/*
 * Click handler that closes the given dialog and hides the history activity's own dialog. It then
 * reloads contact info for the user id stored in the holder's preferences.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.HistorialActivity;

public class HistorialDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final HistorialResponseListener4 holder;

    public HistorialDialogClickListener(HistorialResponseListener4 holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.holder.activity.dialog.hide();
        // A missing id yields 0, which is still passed on to the load.
        HistorialActivity.loadContactInfo(this.holder.activity, this.holder.preferences.getInt("idUsuario", 0));
    }
}
