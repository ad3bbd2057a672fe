/*
 * Alert button handler that dismisses its dialog on any button. The response listener argument is
 * not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class PromocionesDismissListener implements DialogInterface.OnClickListener {

    public PromocionesDismissListener(PromocionesResponseListener promocionesResponseListener) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
