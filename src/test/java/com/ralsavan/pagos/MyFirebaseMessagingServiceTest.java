/*
 * Calls MyFirebaseMessagingService directly, as the messaging host would, and checks the results
 * through the NotificationManager shadow and the shared preferences. message builds each
 * RemoteMessage from a Bundle of alternating keys and values, always with a from topic set.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralsavan.pagos.firebase.MyFirebaseMessagingService;

/** Push messages and token refresh, called as the messaging host calls the service. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly created service.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    private NotificationManager notifications() {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/pagos");
        // Keys and values must come in pairs, read two at a time.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void aPushMessagePostsANotificationWithItsTitleAndBody() {
        // The gcm.n. keys give the message a notification part, whose title and body come from
        // gcm.n.title and gcm.n.body.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Pago aplicado", "gcm.n.body", "Recibimos tu pago."));
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals("Pago aplicado", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Recibimos tu pago.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ciudad_maderas, shown.getSmallIcon().getResId());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications().getNotificationChannel(shown.getChannelId()).getImportance());

        // The second message also posts under id 1 and replaces the first, leaving one
        // notification with the new title.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Recordatorio", "gcm.n.body", "Tu pago vence pronto."));
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("Recordatorio", shadowOf(notifications()).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        // A message with no gcm.n. keys carries only data, and no notification is posted.
        service.onMessageReceived(message("referencia", "1001100105"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void aNewTokenIsStoredInThePreferences() {
        // Only the latest token is kept under token_firebase_pagos.
        service.onNewToken("token-1");
        service.onNewToken("token-2");
        assertEquals("token-2", service.getSharedPreferences(service.getString(R.string.app_name), Context.MODE_PRIVATE)
                .getString("token_firebase_pagos", ""));
    }
}
