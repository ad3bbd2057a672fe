/*
 * Dialog button handler for ListadoPagosActivity that closes the dialog it belongs to, whichever
 * button was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ListadoPagosActivity;

public class ListadoPagosDismissListener implements DialogInterface.OnClickListener {

    public ListadoPagosDismissListener(ListadoPagosActivity parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
