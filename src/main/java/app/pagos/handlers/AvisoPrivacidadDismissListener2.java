/*
 * Dialog button listener that only dismisses its dialog. The AvisoPrivacidadActivity passed to the
 * constructor is neither stored nor used.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.AvisoPrivacidadActivity;

public class AvisoPrivacidadDismissListener2 implements DialogInterface.OnClickListener {
    public AvisoPrivacidadDismissListener2(AvisoPrivacidadActivity avisoPrivacidadActivity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
