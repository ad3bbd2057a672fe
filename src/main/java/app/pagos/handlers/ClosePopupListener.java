/*
 * Closes the clicked dialog by dismissing it, no matter which of its buttons fired.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ClosePopupListener implements DialogInterface.OnClickListener {

    public ClosePopupListener(ReferenciaResponseHandler owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
    }

}
