/*
 * Closes the clicked dialog. The AvisoPrivacidadResponseListener2 argument is discarded and has no
 * effect.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ReferenciasDismissListener2 implements DialogInterface.OnClickListener {
    public ReferenciasDismissListener2(AvisoPrivacidadResponseListener2 avisoPrivacidadResponseListener) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
