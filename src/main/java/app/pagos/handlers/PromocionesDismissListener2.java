/*
 * Alert button handler for the promotions screen that closes the dialog whose button was pressed,
 * with no other effect.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.PromocionesActivity;

public class PromocionesDismissListener2 implements DialogInterface.OnClickListener {
    public PromocionesDismissListener2(PromocionesActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
