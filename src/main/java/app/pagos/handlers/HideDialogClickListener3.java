/*
 * Click handler constructed with a ListadoPagosActivity.Callback that hides its dialog on tap;
 * hide keeps the dialog for a later show, unlike dismiss.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.ListadoPagosActivity;

public class HideDialogClickListener3 implements View.OnClickListener {

    public final Dialog dialog;

    public HideDialogClickListener3(final ListadoPagosActivity.Callback self, final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.hide();
    }
}
