/*
 * Dialog button listener that dismisses its dialog and nothing more; the
 * TerminosCondicionesResponseListener given to the constructor is discarded.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AlertDismissListener implements DialogInterface.OnClickListener {
    public AlertDismissListener(final TerminosCondicionesResponseListener terminosCondicionesResponseListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
