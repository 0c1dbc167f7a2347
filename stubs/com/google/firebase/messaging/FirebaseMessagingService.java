// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// rebuilt: there is no push service, so no token is handed out and no message arrives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that is handed push messages and new tokens; subclasses override the callbacks. */
public class FirebaseMessagingService extends Service
{
    public void onMessageReceived(RemoteMessage message)
    {
    }

    public void onNewToken(String token)
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
