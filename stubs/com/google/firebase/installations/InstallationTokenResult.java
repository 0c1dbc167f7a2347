// Stand-in for Firebase Installations (com.google.firebase:firebase-installations), which is not
// rebuilt: it hands out no token.
package com.google.firebase.installations;

/** An installation auth token. */
public abstract class InstallationTokenResult
{
    public abstract String getToken();
}
