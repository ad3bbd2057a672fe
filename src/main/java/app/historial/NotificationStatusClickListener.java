/*
 * Hands a tap to NotificationAdapter.updateNotificationStatus with the captured adapter, the row
 * position fixed at creation, and status value 0.
 */
package app.historial;

import android.view.View;

public class NotificationStatusClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final int position;
    public NotificationStatusClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NotificationAdapter.updateNotificationStatus(adapter, position, 0);

    }
}
