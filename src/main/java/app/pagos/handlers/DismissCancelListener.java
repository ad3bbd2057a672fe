/*
 * Dialog button handler taking a ReferenciaProyectosResponseListener at construction; a click only
 * dismisses the dialog that fired it.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissCancelListener implements DialogInterface.OnClickListener {

    public DismissCancelListener(final ReferenciaProyectosResponseListener self) {

    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
