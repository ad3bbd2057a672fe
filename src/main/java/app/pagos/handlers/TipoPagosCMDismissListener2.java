/*
 * Dialog button listener that only dismisses its dialog; TipoPagosCMResponseListener uses it for
 * the OK button of its error alert.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class TipoPagosCMDismissListener2 implements DialogInterface.OnClickListener {
    public TipoPagosCMDismissListener2(final TipoPagosCMResponseListener tipoPagosCMResponseListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
