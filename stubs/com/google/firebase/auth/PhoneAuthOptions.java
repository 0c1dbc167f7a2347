// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not rebuilt:
// phone sign-in sends no SMS; it makes a 6-digit code, writes it to the log and accepts only it.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

/** What PhoneAuthProvider.verifyPhoneNumber needs: the number and the callbacks. */
public class PhoneAuthOptions
{
    final String phoneNumber;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(String phoneNumber, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks)
    {
        this.phoneNumber = phoneNumber;
        this.callbacks = callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth)
    {
        // The auth argument is dropped, so the options are bound to no FirebaseAuth, whereas
        // Firebase's builder keeps it and verifies through that instance.
        return new Builder();
    }

    /** Builds PhoneAuthOptions; the activity, timeout and resend token change nothing here. */
    public static final class Builder
    {
        private String phoneNumber;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        public Builder setActivity(Activity activity)
        {
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber)
        {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setTimeout(Long timeout, TimeUnit unit)
        {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks)
        {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setForceResendingToken(PhoneAuthProvider.ForceResendingToken token)
        {
            return this;
        }

        public PhoneAuthOptions build()
        {
            if (phoneNumber == null || callbacks == null)
                throw new NullPointerException("phone number and callbacks are required");
            return new PhoneAuthOptions(phoneNumber, callbacks);
        }
    }
}
