/*
 * Built with a PromocionesPasswordResponseListener, this listener dismisses the dialog that
 * delivered the click, for any button index received.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissPromocionesPasswordListener implements DialogInterface.OnClickListener {
    public DismissPromocionesPasswordListener(PromocionesPasswordResponseListener promocionesPasswordResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
