/*
 * Dialog button listener that only dismisses the dialog it is attached to; the activity passed to
 * the constructor is neither stored nor used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AceptarTerminosActivty;

public class AceptarTerminosDismissListener3 implements DialogInterface.OnClickListener {
    public AceptarTerminosDismissListener3(final AceptarTerminosActivty aceptarTerminosActivty) {
    }
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
