/*
 * Dialog button handler that dismisses the alert it belongs to, whichever button was pressed. The
 * activity argument is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ConocerReferenciaActivity;

public class ConocerReferenciaDismissListener2 implements DialogInterface.OnClickListener {

    public ConocerReferenciaDismissListener2(ConocerReferenciaActivity conocerReferenciaActivity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
