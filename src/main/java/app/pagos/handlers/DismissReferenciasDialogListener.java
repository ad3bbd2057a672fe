/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the
 * AdminReferenciasActivity argument is ignored, so nothing else changes.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AdminReferenciasActivity;

public class DismissReferenciasDialogListener implements DialogInterface.OnClickListener
{
    public DismissReferenciasDialogListener(AdminReferenciasActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
