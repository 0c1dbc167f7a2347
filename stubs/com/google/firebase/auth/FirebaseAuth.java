// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not rebuilt:
// phone sign-in sends no SMS; it makes a 6-digit code, writes it to the log and accepts only it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/** The sign-in state of the app: one user at most, signed in with a phone credential. */
public class FirebaseAuth
{
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Kept only in memory, so nobody is signed in after the process restarts, unlike Firebase
     * Auth, which keeps the signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth()
    {
    }

    public static FirebaseAuth getInstance()
    {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public void signOut()
    {
        currentUser = null;
    }

    /**
     * Signs in when the credential's code is the one made for its verification; otherwise the task
     * fails and nobody is signed in.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential)
    {
        String phoneNumber = credential instanceof PhoneAuthCredential ? PhoneAuthProvider.check((PhoneAuthCredential) credential) : null;
        if (phoneNumber == null)
            return Tasks.forException(new FirebaseException("The verification code is invalid."));
        FirebaseUser user = new FirebaseUser(phoneNumber);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
