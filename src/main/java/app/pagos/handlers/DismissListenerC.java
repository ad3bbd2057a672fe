/*
 * Dismisses the dialog whose button was pressed. The constructor argument is not kept, and the
 * button index is ignored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissListenerC implements DialogInterface.OnClickListener {
    public DismissListenerC(ReferenciaListResponseListener referenciaListResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
