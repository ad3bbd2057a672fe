/*
 * Dialog button listener that dismisses the dialog it is attached to and does nothing more; the
 * TerminosCondicionesActivity argument is ignored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.TerminosCondicionesActivity;

public class TerminosCondicionesDismissListener implements DialogInterface.OnClickListener {
    public TerminosCondicionesDismissListener(final TerminosCondicionesActivity terminosCondicionesActivity) {
    }
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
