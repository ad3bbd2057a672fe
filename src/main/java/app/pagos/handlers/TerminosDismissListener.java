/*
 * Dialog button handler that dismisses the alert it belongs to, whichever button was pressed. The
 * activity argument is not stored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.TerminosCondicionesActivity;

public class TerminosDismissListener implements DialogInterface.OnClickListener {

    public TerminosDismissListener(TerminosCondicionesActivity terminosCondicionesActivity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
