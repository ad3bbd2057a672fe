/*
 * Dialog button handler built with a TipoPagosCMActivity; when its button is pressed, it only
 * dismisses the dialog that raised the click.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.TipoPagosCMActivity;

public class DismissTipoPagosListener implements DialogInterface.OnClickListener {

    public DismissTipoPagosListener(final TipoPagosCMActivity self) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
