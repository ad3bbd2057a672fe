/*
 * Built with an AcercaDeActivity, this alert button listener dismisses the dialog that reported
 * the click, whichever button was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AcercaDeActivity;

public class DismissAcercaDeListener implements DialogInterface.OnClickListener {
    public DismissAcercaDeListener(AcercaDeActivity acercaDeActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
