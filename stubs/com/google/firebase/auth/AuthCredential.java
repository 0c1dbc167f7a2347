// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not rebuilt:
// phone sign-in sends no SMS; it makes a 6-digit code, writes it to the log and accepts only it.
package com.google.firebase.auth;

/** Proof of identity handed to FirebaseAuth.signInWithCredential. */
public abstract class AuthCredential
{
    public abstract String getProvider();
}
