/*
 * Dismisses the dialog whose button was pressed. The constructor argument is not stored, and the
 * button index is ignored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ListadoPagosDismissListener3 implements DialogInterface.OnClickListener {
    public ListadoPagosDismissListener3(ListadoPagosResponseListener listadoPagosResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
