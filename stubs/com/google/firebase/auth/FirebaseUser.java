// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not rebuilt:
// phone sign-in sends no SMS; it makes a 6-digit code, writes it to the log and accepts only it.
package com.google.firebase.auth;

/** A signed-in user, known by the phone number that was verified. */
public class FirebaseUser
{
    private final String phoneNumber;

    FirebaseUser(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }
}
