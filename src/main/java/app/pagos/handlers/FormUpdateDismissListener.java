/*
 * Dismisses its dialog when the button is pressed. The response listener passed in is not kept.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class FormUpdateDismissListener implements DialogInterface.OnClickListener {

    public FormUpdateDismissListener(LogoutResponseListener responseListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
