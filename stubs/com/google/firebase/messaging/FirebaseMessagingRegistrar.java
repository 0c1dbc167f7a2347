// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which is not
// rebuilt: there is no push service, so no token is handed out and no message arrives.
package com.google.firebase.messaging;

import com.google.firebase.components.ComponentContainer;

/** Makes the messaging component for the component runtime. */
public final class FirebaseMessagingRegistrar
{
    private FirebaseMessagingRegistrar()
    {
    }

    public static FirebaseMessaging a(ComponentContainer container)
    {
        return FirebaseMessaging.getInstance();
    }
}
