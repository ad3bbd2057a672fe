/*
 * Dismisses an alert raised by the terms acceptance response handler, for any button index.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class HandlerDismissListener implements DialogInterface.OnClickListener {
    public HandlerDismissListener(AceptarTerminosResponseListener screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
