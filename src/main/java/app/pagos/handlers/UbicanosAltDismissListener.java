/*
 * One of the dialog button handlers for UbicanosActivity; it closes the dialog it belongs to on
 * any button press.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.UbicanosActivity;

public class UbicanosAltDismissListener implements DialogInterface.OnClickListener {

    public UbicanosAltDismissListener(UbicanosActivity parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
