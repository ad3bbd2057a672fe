/*
 * Alert button handler that dismisses its dialog on any button. The ListadoPagosActivity.Callback
 * argument is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ListadoPagosActivity;

public class ListadoPagosDismissListener2 implements DialogInterface.OnClickListener {

    public ListadoPagosDismissListener2(ListadoPagosActivity.Callback callback) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
