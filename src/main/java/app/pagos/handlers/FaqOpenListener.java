/*
 * Click handler that closes its own dialog and hides the parent activity's dialog. It then calls
 * FAQActivity.loadContactInfo with that activity and the user id stored under "idUsuario", or 0
 * when none is stored.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.FAQActivity;

public class FaqOpenListener implements View.OnClickListener {
    public final FaqUpdateListener parent;
    public final Dialog dialog;

    public FaqOpenListener(FaqUpdateListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.parent.activity.dialog.hide();
        FAQActivity.loadContactInfo(this.parent.activity, this.parent.prefs.getInt("idUsuario", 0));
    }
}
