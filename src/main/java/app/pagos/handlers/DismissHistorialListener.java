/*
 * Built with a HistorialActivity, this alert button listener dismisses the dialog that delivered
 * the click, ignoring which button was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.HistorialActivity;

public class DismissHistorialListener implements DialogInterface.OnClickListener {
    public DismissHistorialListener(HistorialActivity historialActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
