/*
 * Closes the error alert shown by AcercaDeResponseListener when any of that alert's buttons is
 * pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class AcercaDeErrorListener implements DialogInterface.OnClickListener {
    public AcercaDeErrorListener(AcercaDeResponseListener parent) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
