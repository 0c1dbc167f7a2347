// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not on Maven
// Central and is not rebuilt: the app starts signed out, and the sign-in flow signs in one local
// account. GoogleSignInAccount/GoogleSignInOptions are the real ones from play-services-base.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/** The sign-in screen: it signs in the local account at once and returns it to the caller. */
public class SignInHubActivity extends Activity
{
    /** The extra that carries the signed-in account's e-mail address back to the caller. */
    public static final String EXTRA_EMAIL = "signInAccountEmail";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GoogleSignIn.signIn(this, GoogleSignIn.LOCAL_ACCOUNT_EMAIL);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, GoogleSignIn.LOCAL_ACCOUNT_EMAIL));
        finish();
    }
}
