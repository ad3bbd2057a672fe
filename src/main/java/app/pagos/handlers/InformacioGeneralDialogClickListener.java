/*
 * Click listener that dismisses the given dialog, hides the activity's own dialog, and then calls
 * InformacioGeneralActivity.fetchUserData with the "idUsuario" stored in the parent's preferences.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.InformacioGeneralActivity;

public class InformacioGeneralDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final InformacionGeneralResponseListener parent;

    public InformacioGeneralDialogClickListener(final InformacionGeneralResponseListener parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        this.dialog.dismiss();
        this.parent.activity.dialog.hide();
        // A missing "idUsuario" key makes getInt return 0, which is then passed as the user id.
        InformacioGeneralActivity.fetchUserData(this.parent.activity, this.parent.preferences.getInt("idUsuario", 0));
    }
}
