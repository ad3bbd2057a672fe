/*
 * Click handler that hides the given dialog, leaving it undismissed so it can be shown again. The
 * callback argument is not stored.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.ListadoPagosActivity;

public class ListadoPagosHideListener implements View.OnClickListener {

    public final Dialog dialog;

    public ListadoPagosHideListener(ListadoPagosActivity.Callback callback, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.hide();
    }
}
