package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.TipoPagosCMActivity;

/**
 * Dismisses the dialog on any button press. The response listener passed in is not kept.
 */
public class TipoPagosDismissListener implements DialogInterface.OnClickListener {
    public TipoPagosDismissListener(TipoPagosCMActivity.ResponseListener responseListener) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
