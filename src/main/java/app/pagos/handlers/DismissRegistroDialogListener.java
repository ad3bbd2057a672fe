/*
 * Alert button handler that dismisses the clicked dialog; the UbicanosResponseListener passed in
 * is discarded.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissRegistroDialogListener implements DialogInterface.OnClickListener
{
    public DismissRegistroDialogListener(UbicanosResponseListener listener)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
