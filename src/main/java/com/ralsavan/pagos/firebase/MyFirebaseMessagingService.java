package com.ralsavan.pagos.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import b.i.b.l;

import c.e.b.a0.g0;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ralsavan.pagos.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // Mensaje recibido: se muestra como notificacion si trae titulo y cuerpo
    @Override
    public void f(g0 remoteMessage) {
        Log.e("TAG", "From: " + remoteMessage.c_4.getString("from"));

        if (remoteMessage.L().size() > 0) {
            Log.e("TAG", "Message data payload: " + remoteMessage.L());
        }

        // A notification is shown only when the message carries a notification part. Data-only
        // messages are just logged.
        if (remoteMessage.M() != null) {
            Log.e("TAG", "Message Notification Body: " + remoteMessage.M().b);

            String title = remoteMessage.M().a;
            String message = remoteMessage.M().b;

            // The fixed id 1 means each new notification replaces the one shown before it.
            l build = new l(this, null);
            build.r.icon = R.drawable.ciudad_maderas;
            build.e(title);
            build.d(message);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, build.a());
        }
    }

    // Nuevo token: se guarda en preferencias
    @Override
    public void h(String token) {
        SharedPreferences preferences = this.getSharedPreferences(this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites any earlier token stored under "token_firebase_pagos".
        editor.putString("token_firebase_pagos", token);
        editor.commit();
    }
}
