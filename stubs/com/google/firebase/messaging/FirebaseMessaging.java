// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// rebuilt: there is no push service, so no token is handed out and no message arrives.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/** Hands out the device's push token; there is none here. */
public class FirebaseMessaging
{
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging()
    {
    }

    public static FirebaseMessaging getInstance()
    {
        return INSTANCE;
    }

    /** Always fails: no push service is reachable. */
    public Task<String> getToken()
    {
        // Firebase's own getToken instead completes with the device's registration token.
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
