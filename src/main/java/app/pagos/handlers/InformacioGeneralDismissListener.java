/*
 * Dialog button listener that dismisses its dialog and does nothing else; the
 * InformacionGeneralResponseListener passed in is dropped.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class InformacioGeneralDismissListener implements DialogInterface.OnClickListener {
    public InformacioGeneralDismissListener(final InformacionGeneralResponseListener informacionGeneralResponseListener) {
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
