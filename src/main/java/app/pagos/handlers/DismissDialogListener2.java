/*
 * Alert button handler that dismisses the clicked dialog; the AceptarTerminosResponseListener2
 * passed in is not kept.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    public DismissDialogListener2(AceptarTerminosResponseListener2 listener)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
