// Stand-in for FirebaseMessagingService of Firebase Cloud Messaging (com.google.firebase.messaging).
// It is not that library: a plain started Service. A push message reaches the app as the Intent
// the service is started with (its extras are the message's data), handed to handleIntent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Receives every Intent the service is started with; the app overrides it. */
    public void handleIntent(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
