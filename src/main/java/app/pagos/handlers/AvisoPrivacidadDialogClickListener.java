/*
 * Click handler that closes the given dialog, hides the activity's loading dialog and requests the
 * contact information again for the user stored in preferences.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

import com.ralsavan.pagos.AvisoPrivacidadActivity;

public class AvisoPrivacidadDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AvisoPrivacidadResponseListener parent;

    public AvisoPrivacidadDialogClickListener(AvisoPrivacidadResponseListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        parent.activity.dialog.hide();
        // The stored "idUsuario" is passed along, or 0 when the preference is missing.
        AvisoPrivacidadActivity.requestContactInfo(parent.activity, parent.preferences.getInt("idUsuario", 0));
    }
}
