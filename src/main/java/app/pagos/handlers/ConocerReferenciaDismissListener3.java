/*
 * Dismisses whichever dialog was clicked; the button index is not checked, so every button closes
 * it.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ConocerReferenciaDismissListener3 implements DialogInterface.OnClickListener {
    public ConocerReferenciaDismissListener3(ConocerReferenciaResponseListener3 conocerReferenciaResponseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
    }
}
