/*
 * Built with an AvisoPrivacidadLogoutHandler, this listener dismisses the clicked alert, whichever
 * button index arrives in which.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissAvisoPrivacidadListener implements DialogInterface.OnClickListener {
    public DismissAvisoPrivacidadListener(AvisoPrivacidadLogoutHandler avisoPrivacidadLogoutHandler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
