/*
 * Dialog button listener that just dismisses its dialog; the AceptarTerminosLogoutListener handed
 * to the constructor goes unused.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class GenericDismissListener2 implements DialogInterface.OnClickListener {
    public GenericDismissListener2(final AceptarTerminosLogoutListener aceptarTerminosLogoutListener) {
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
