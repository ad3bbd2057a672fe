/*
 * Dialog button handler that only dismisses the clicked dialog; it closes the notification-toggle
 * connection-error alert.
 */
package app.historial;

import android.content.DialogInterface;

public class NotificationErrorDismissListener implements DialogInterface.OnClickListener {
    public NotificationErrorDismissListener(NotificationResponseListener parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
