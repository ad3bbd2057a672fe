/*
 * Click handler for a dialog created by TerminosUpdateListener. It reads the activity and the
 * preferences through that parent, so both must be set before a click. After closing the dialogs
 * it reloads the profile through TerminosCondicionesActivity.fetchUserProfile.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.TerminosCondicionesActivity;

public class TerminosCondicionesClickListener implements View.OnClickListener {
    public final TerminosUpdateListener parent;
    public final Dialog dialog;

    public TerminosCondicionesClickListener(TerminosUpdateListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * Closes both dialogs, then requests the user profile again; a missing idUsuario passes 0.
     */
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The activity's own dialog is only hidden, not dismissed, so it can be shown again later.
        this.parent.activity.dialog.hide();
        TerminosCondicionesActivity.fetchUserProfile(this.parent.activity, this.parent.preferences.getInt("idUsuario", 0));
    }
}
