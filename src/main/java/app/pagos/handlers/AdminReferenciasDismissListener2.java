/*
 * Dialog button listener that only dismisses its dialog; the AdminReferenciasResponseListener
 * passed in is neither stored nor used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AdminReferenciasDismissListener2 implements DialogInterface.OnClickListener {
    public AdminReferenciasDismissListener2(final AdminReferenciasResponseListener referenciasResponseListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
