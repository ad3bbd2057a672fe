/*
 * Dialog button handler for InformacioGeneralActivity that closes the dialog it belongs to on any
 * button press.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.InformacioGeneralActivity;

public class InformacionGeneralDismissListener implements DialogInterface.OnClickListener {

    public InformacionGeneralDismissListener(InformacioGeneralActivity parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
