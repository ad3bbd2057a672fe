package app.pagos.handlers;

import android.content.DialogInterface;

/** Listener para el boton del dialog de error al cerrar sesion */
public class ReportarProblemaDismissListener6 implements DialogInterface.OnClickListener {

    /**
     * The owner is not kept; this listener only closes the dialog it belongs to.
     */
    public ReportarProblemaDismissListener6(LogoutResponseListener2 owner) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
