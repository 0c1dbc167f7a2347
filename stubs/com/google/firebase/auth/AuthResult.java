// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not rebuilt:
// phone sign-in sends no SMS; it makes a 6-digit code, writes it to the log and accepts only it.
package com.google.firebase.auth;

/** The outcome of a successful sign-in. */
public interface AuthResult
{
    FirebaseUser getUser();
}
