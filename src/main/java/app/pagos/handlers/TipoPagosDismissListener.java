/*
 * Dismisses the connection error alert of the payment type response handler, for any button.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class TipoPagosDismissListener implements DialogInterface.OnClickListener {
    public TipoPagosDismissListener(TipoPagosResponseListener screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
