/*
 * Dismisses the dialog whose button was pressed. The activity argument is not stored, and the
 * button index is ignored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ReferenciaActivity;

public class ReferenciaDismissListener implements DialogInterface.OnClickListener {
    public ReferenciaDismissListener(ReferenciaActivity referenciaActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
