/*
 * Dismisses the alert it is set on within the location screen, regardless of the button index it
 * receives.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.UbicanosActivity;

public class UbicanosDismissListener3 implements DialogInterface.OnClickListener {
    public UbicanosDismissListener3(UbicanosActivity screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
