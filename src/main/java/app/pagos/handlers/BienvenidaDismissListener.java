/*
 * Dismisses the dialog whose button was pressed. The activity argument is not stored, and the
 * button index is ignored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.BienvenidaActivity;

public class BienvenidaDismissListener implements DialogInterface.OnClickListener {
    public BienvenidaDismissListener(BienvenidaActivity bienvenidaActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
