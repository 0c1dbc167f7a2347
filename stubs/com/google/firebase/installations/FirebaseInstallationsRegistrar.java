// Stand-in for Firebase Installations (com.google.firebase:firebase-installations), which is not
// rebuilt: it hands out no token.
package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

/** Makes the installations component for the component runtime; the stand-in has no state. */
public final class FirebaseInstallationsRegistrar
{
    public static FirebaseInstallationsRegistrar a(ComponentContainer container)
    {
        return new FirebaseInstallationsRegistrar();
    }
}
