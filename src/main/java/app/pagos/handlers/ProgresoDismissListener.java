package app.pagos.handlers;

import android.content.DialogInterface;

/** Listener que cierra el dialog al pulsar el boton */
public class ProgresoDismissListener implements DialogInterface.OnClickListener {

    /**
     * The owner parameter is not stored; this listener only closes the dialog.
     */
    public ProgresoDismissListener(UbicanosMarkersListener owner) {

    }

    /**
     * Cierra este mensaje
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
