/*
 * Dismisses the clicked dialog for any button index; the activity given to the constructor is not
 * used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.UbicanosActivity;

public class UbicanosDismissListener4 implements DialogInterface.OnClickListener {
    public UbicanosDismissListener4(UbicanosActivity ubicanosActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
    }
}
