/*
 * Closes the connection error alert shown by HistorialResponseListener when any of that alert's
 * buttons is pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class HistorialErrorListener implements DialogInterface.OnClickListener {
    public HistorialErrorListener(HistorialResponseListener parent) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
