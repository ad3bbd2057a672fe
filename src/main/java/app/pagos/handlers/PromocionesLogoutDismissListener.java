package app.pagos.handlers;

import android.content.DialogInterface;

/**
 * Closes the logout error alert; the constructor argument is not kept.
 */
public class PromocionesLogoutDismissListener implements DialogInterface.OnClickListener {

    public PromocionesLogoutDismissListener(PromocionesLogoutSuccessListener promocionesLogoutSuccessListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
