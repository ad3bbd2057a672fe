/*
 * Click listener that hides the given dialog rather than dismissing it, so the same Dialog object
 * can be shown again.
 */
package app.pagos.handlers;

import android.app.Dialog;
import android.view.View;

public class DialogHideListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DialogHideListener(ReferenciaListResponseListener parent, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.hide();
    }
}
