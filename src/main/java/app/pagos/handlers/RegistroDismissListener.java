/*
 * Dismisses the registration screen's alert when its button is pressed. The activity argument is
 * not kept.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

import com.ralsavan.pagos.RegistroActivity;

public class RegistroDismissListener implements DialogInterface.OnClickListener {

    public RegistroDismissListener(RegistroActivity registroActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
