// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not rebuilt:
// phone sign-in sends no SMS; it makes a 6-digit code, writes it to the log and accepts only it.
package com.google.firebase.auth;

/** A verification id together with the code the user typed. */
public class PhoneAuthCredential extends AuthCredential
{
    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode)
    {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode()
    {
        return smsCode;
    }

    @Override
    public String getProvider()
    {
        return PhoneAuthProvider.PROVIDER_ID;
    }
}
