// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not rebuilt:
// phone sign-in sends no SMS; it makes a 6-digit code, writes it to the log and accepts only it.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Phone-number verification. Instead of an SMS, each verification gets a random 6-digit code that
 * is written to the log (tag PhoneAuthProvider); only that code signs in.
 */
public class PhoneAuthProvider
{
    public static final String PROVIDER_ID = "phone";

    private static final String TAG = "PhoneAuthProvider";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Pending verifications: verification id to {phone number, code}. */
    private static final Map<String, String[]> PENDING = new HashMap<>();

    private PhoneAuthProvider()
    {
    }

    /** Makes and logs a code for the number, then reports onCodeSent on the main thread. */
    public static void verifyPhoneNumber(PhoneAuthOptions options)
    {
        // Nothing checks the number: any string gets a code, and onVerificationCompleted and
        // onVerificationFailed are never called, whereas Firebase reports a malformed number
        // through onVerificationFailed and can complete on its own when the SMS is read
        // automatically.
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        synchronized (PENDING)
        {
            PENDING.put(verificationId, new String[] {options.phoneNumber, code});
        }
        Log.i(TAG, "Verification code for " + options.phoneNumber + ": " + code);
        new Handler(Looper.getMainLooper()).post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode)
    {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The verified phone number when the credential's code matches its verification, else null. */
    static String check(PhoneAuthCredential credential)
    {
        String[] pending;
        synchronized (PENDING)
        {
            pending = PENDING.get(credential.verificationId);
        }
        if (pending == null || !pending[1].equals(credential.getSmsCode()))
            return null;
        return pending[0];
    }

    /** Lets a later verifyPhoneNumber resend to the same number. */
    public static class ForceResendingToken
    {
    }

    /** Told how a verification goes. */
    public abstract static class OnVerificationStateChangedCallbacks
    {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token)
        {
        }
    }
}
