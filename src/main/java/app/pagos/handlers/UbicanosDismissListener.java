/*
 * Dialog button handler for UbicanosActivity that closes the dialog it belongs to, whichever of
 * its buttons was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.UbicanosActivity;

public class UbicanosDismissListener implements DialogInterface.OnClickListener {

    public UbicanosDismissListener(UbicanosActivity parent) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
