/*
 * Dialog button listener for the privacy-notice screen; a click on any button dismisses the dialog
 * that owns it.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AvisoPrivacidadActivity;

public class PrivacyDismissListener implements DialogInterface.OnClickListener {

    public PrivacyDismissListener(AvisoPrivacidadActivity avisoPrivacidadActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
