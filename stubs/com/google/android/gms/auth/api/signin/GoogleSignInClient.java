// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not on Maven
// Central and is not rebuilt: the app starts signed out, and the sign-in flow signs in one local
// account. GoogleSignInAccount/GoogleSignInOptions are the real ones from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Starts sign-in and signs out for one activity. */
public class GoogleSignInClient
{
    private final Activity activity;

    /**
     * The options are ignored, so requested scopes and id tokens are never granted, unlike the SDK
     * client.
     */
    GoogleSignInClient(Activity activity, GoogleSignInOptions options)
    {
        this.activity = activity;
    }

    /** The intent of the sign-in activity; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent()
    {
        return new Intent(activity, SignInHubActivity.class);
    }

    public Task<Void> signOut()
    {
        GoogleSignIn.signOut(activity);
        return Tasks.forResult(null);
    }
}
