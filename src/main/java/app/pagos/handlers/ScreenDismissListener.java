/*
 * Dismisses an alert raised by the problem report response handler, whatever button index arrives.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class ScreenDismissListener implements DialogInterface.OnClickListener {
    public ScreenDismissListener(ReportarProblemaResponseListener screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
