/*
 * Closes the clicked dialog. The ConocerReferenciaActivity argument is ignored, so the listener
 * keeps no reference to the activity.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ConocerReferenciaActivity;

public class ConocerReferenciaDismissListener4 implements DialogInterface.OnClickListener {
    public ConocerReferenciaDismissListener4(ConocerReferenciaActivity context) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
