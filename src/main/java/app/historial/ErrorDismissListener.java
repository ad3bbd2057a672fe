/*
 * Dialog button handler that only dismisses the clicked dialog; it closes the contract
 * connection-error alert.
 */
package app.historial;

import android.content.DialogInterface;

public class ErrorDismissListener implements DialogInterface.OnClickListener {
    public ErrorDismissListener(ContractResponseListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
