/*
 * Dismisses its dialog on click. The ListadoPagosResponseListener2 passed in is accepted but never
 * stored or used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ListadoPagosDismissListener5 implements DialogInterface.OnClickListener {
    public ListadoPagosDismissListener5(ListadoPagosResponseListener2 listadoPagosResponseListener2) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
