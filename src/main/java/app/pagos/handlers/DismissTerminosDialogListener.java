/*
 * Alert button handler that only dismisses its dialog; the FaqPasswordResponseListener argument is
 * not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class DismissTerminosDialogListener implements DialogInterface.OnClickListener
{
    public DismissTerminosDialogListener(FaqPasswordResponseListener listener)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
