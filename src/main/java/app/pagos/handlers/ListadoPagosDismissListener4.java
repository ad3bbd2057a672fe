package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.ListadoPagosActivity;

/** Listener que cierra el dialog al pulsar el boton */
public class ListadoPagosDismissListener4 implements DialogInterface.OnClickListener {

    /**
     * The activity parameter is not stored; this listener only closes the dialog.
     */
    public ListadoPagosDismissListener4(ListadoPagosActivity activity) {

    }

    /**
     * Cierra el dialog al pulsarlo
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
