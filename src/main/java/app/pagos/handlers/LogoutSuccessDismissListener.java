/*
 * Alert button handler that dismisses its dialog whatever button was pressed. The constructor
 * argument is not kept.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class LogoutSuccessDismissListener implements DialogInterface.OnClickListener {

    public LogoutSuccessDismissListener(LogoutSuccessListener logoutSuccessListener) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
