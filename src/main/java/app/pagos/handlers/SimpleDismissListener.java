/*
 * Button listener that dismisses its dialog; which button was pressed, given by the which
 * argument, is ignored.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

/** Listener de click que cierra el diálogo.*/
public class SimpleDismissListener implements DialogInterface.OnClickListener {

    public SimpleDismissListener(ListadoPagosLogoutHandler listadoPagosLogoutHandler) {    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
