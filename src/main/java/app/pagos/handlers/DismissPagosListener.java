/*
 * Dialog button handler constructed with an AvisoPrivacidadResponseListener; pressing the button
 * simply dismisses the dialog it belongs to.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissPagosListener implements DialogInterface.OnClickListener{

    public DismissPagosListener(final AvisoPrivacidadResponseListener self) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
