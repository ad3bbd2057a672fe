/*
 * Dialog button listener that only dismisses its dialog; the ConocerReferenciaResponseListener
 * constructor argument is neither kept nor used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class PasswordDismissListener implements DialogInterface.OnClickListener {
    public PasswordDismissListener(final ConocerReferenciaResponseListener conocerReferenciaResponseListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
