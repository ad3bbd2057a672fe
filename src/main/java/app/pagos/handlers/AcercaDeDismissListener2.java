/*
 * Dialog button listener that only dismisses its dialog; AcercaDeResponseListener2 uses it for the
 * OK button of its error alert.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AcercaDeDismissListener2 implements DialogInterface.OnClickListener {
    public AcercaDeDismissListener2(final AcercaDeResponseListener2 acercaDeResponseListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
