/*
 * Alert button handler that closes the dialog whose button was pressed, with no other effect.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissDialogListener3 implements DialogInterface.OnClickListener{

    public DismissDialogListener3(ConocerReferenciaResponseListener3 parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
