package app.pagos.handlers;

import android.content.DialogInterface;

/**
 * Dismisses the clicked dialog; every button does the same, since the index is never checked.
 */
public class PromocionesDismissListener3 implements DialogInterface.OnClickListener {
    public PromocionesDismissListener3(PromocionesResponseListener2 promocionesResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
    }
}
