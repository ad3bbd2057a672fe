/*
 * Click handler that closes the dialog it was given, hides the parent activity's own dialog, then
 * calls AceptarTerminosActivty.requestUserProfile with that activity and the stored user id.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.AceptarTerminosActivty;

public class AceptarTerminosClickListener implements View.OnClickListener{
    public final TermsUpdateListener parent;
    public final Dialog dialog;

    public AceptarTerminosClickListener(TermsUpdateListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.parent.activity.dialog.hide();
        // The id is read under "idUsuario"; 0 is passed when nothing is stored there.
        AceptarTerminosActivty.requestUserProfile(this.parent.activity, this.parent.prefs.getInt("idUsuario", 0));
    }
}
