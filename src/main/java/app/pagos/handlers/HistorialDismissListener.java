/*
 * Dialog button listener that only dismisses its dialog; HistorialResponseListener2 uses it for
 * the OK button of its error alert.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class HistorialDismissListener implements DialogInterface.OnClickListener {
    public HistorialDismissListener(final HistorialResponseListener2 historialResponseListener2) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
