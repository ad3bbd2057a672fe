package app.pagos.handlers;

import android.content.DialogInterface;

/** Listener que cierra el dialog al pulsar el boton */
public class UbicanosDismissListener5 implements DialogInterface.OnClickListener {

    /**
     * The owner parameter is not stored; this listener only closes the dialog.
     */
    public UbicanosDismissListener5(UbicanosUpdateListener owner) {

    }

    /**
     * Metodo que oculta el dialog
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
