/*
 * Closes the dialog whose button it is attached to on the terms acceptance screen, whatever button
 * index it receives.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AceptarTerminosActivty;

public class AceptarTerminosDismissListener2 implements DialogInterface.OnClickListener {
    public AceptarTerminosDismissListener2(AceptarTerminosActivty screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
