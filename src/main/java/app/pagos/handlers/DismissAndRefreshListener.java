/*
 * Click listener for a dialog raised by AdminNotificacionesResponseListener. It closes that
 * dialog, hides the activity's own dialog, then asks AdminNotificacionesActivity to request user
 * data again.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.AdminNotificacionesActivity;

public class DismissAndRefreshListener implements View.OnClickListener
{
    public final AdminNotificacionesResponseListener parent;
    public final Dialog dialog;

    public DismissAndRefreshListener(AdminNotificacionesResponseListener parent, Dialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        parent.activity.dialog.hide();

        // The user id comes from the parent's preferences under idUsuario, and is 0 when that key
        // is absent.
        AdminNotificacionesActivity.requestUserData(parent.activity, parent.preferences.getInt("idUsuario", 0));
    }
}
