/*
 * Click handler that asks NotificationAdapter.updateNotificationStatus to update the notification
 * at its fixed position, always passing 1 as the last argument.
 */
package app.historial;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final NotificationAdapter owner;
    public final int position;

    public ToggleClickListener(NotificationAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NotificationAdapter.updateNotificationStatus(owner, position, 1);
    }
}
