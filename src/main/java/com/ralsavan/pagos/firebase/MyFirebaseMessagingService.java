/*
 * Turns incoming push messages into system notifications and stores refreshed tokens. A message
 * makes a notification only if it has a notification part; its data payload is just logged. Every
 * notification is posted with id 1 on channel "pagos", so each new one replaces the one already
 * shown. onNewToken writes the token to the preferences file named after app_name.
 */
package com.ralsavan.pagos.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralsavan.pagos.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Mensaje recibido: se muestra como notificacion si trae titulo y cuerpo
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("TAG", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.e("TAG", "Message data payload: " + remoteMessage.getData());
        }

        // A data-only message has no notification part, so it never reaches the code that posts a
        // notification.
        if (remoteMessage.getNotification() != null) {
            Log.e("TAG", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();

            // From Android 8 on a notification is shown only on a channel, created here if absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("pagos", getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The channel id "pagos" must match the one created above, or Android 8 and later will
            // not show the notification.
            NotificationCompat.Builder build = new NotificationCompat.Builder(this, "pagos");
            build.setSmallIcon(R.drawable.ciudad_maderas);
            build.setContentTitle(title);
            build.setContentText(message);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, build.build());
        }
    }

    // Nuevo token: se guarda en preferencias
    @Override
    public void onNewToken(String token) {
        SharedPreferences preferences = this.getSharedPreferences(this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Each new token overwrites the previous value under this key; commit saves it
        // synchronously.
        editor.putString("token_firebase_pagos", token);
        editor.commit();
    }
}
