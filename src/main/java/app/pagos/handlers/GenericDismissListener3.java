package app.pagos.handlers;

import android.content.DialogInterface;

/** Listener que cierra el dialog al pulsar el boton */
public class GenericDismissListener3 implements DialogInterface.OnClickListener{

    /**
     * The listener parameter is not stored; this class only closes the dialog.
     */
    public GenericDismissListener3(InformacioGeneralResponseListener listener) {
    }

    /** Cierra el dialog */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
