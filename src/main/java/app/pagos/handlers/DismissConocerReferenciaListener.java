/*
 * Built with a ConocerReferenciaListResponseListener, this alert button listener dismisses the
 * dialog that delivered the click, for any button pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissConocerReferenciaListener implements DialogInterface.OnClickListener {
    public DismissConocerReferenciaListener(ConocerReferenciaListResponseListener conocerReferenciaListResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
