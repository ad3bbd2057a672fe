/*
 * Click handler for a dialog's button. It closes that dialog, hides the activity's loading dialog
 * and then asks the activity to fetch the user's data again.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.AdminReferenciasActivity;

public class AdminReferenciasDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AdminReferenciasUpdateListener parent;

    public AdminReferenciasDialogClickListener(AdminReferenciasUpdateListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        parent.activity.dialog.hide();
        // The user id is read from the parent listener's preferences under the key "idUsuario". It
        // falls back to 0 when the key is absent.
        AdminReferenciasActivity.obtenerDatosUsuario(parent.activity, parent.preferences.getInt("idUsuario", 0));
    }
}
