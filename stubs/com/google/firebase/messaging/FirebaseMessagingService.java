// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: firebase-messaging isn't
// served, and its messages come from Google's server. A plain android.app.Service whose two hooks
// a subclass overrides; a message or token is handed in by calling them (as a test does).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
