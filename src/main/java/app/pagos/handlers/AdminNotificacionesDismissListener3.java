package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AdminNotificacionesActivity;

/** Listener que cierra el dialog al pulsar el boton */
public class AdminNotificacionesDismissListener3 implements DialogInterface.OnClickListener {

    /**
     * The activity parameter is not stored; this listener only closes the dialog.
     */
    public AdminNotificacionesDismissListener3(AdminNotificacionesActivity activity) {
    }

    /** Oculta el dialog */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
