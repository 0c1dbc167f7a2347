// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not on Maven
// Central and is not rebuilt: the app starts signed out, and the sign-in flow signs in one local
// account. GoogleSignInAccount/GoogleSignInOptions are the real ones from play-services-base.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Entry point of Google Sign-In; the signed-in account is kept in the app's preferences. */
public final class GoogleSignIn
{
    /** The one account the stand-in sign-in flow signs in. */
    public static final String LOCAL_ACCOUNT_EMAIL = "local.user@localhost";
    /** The status code of a sign-in the user backed out of. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static final String PREFS = "google_sign_in_standin";
    private static final String KEY_EMAIL = "email";

    private GoogleSignIn()
    {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient(activity, options);
    }

    /** The signed-in account, or null while signed out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        String email = prefs(context).getString(KEY_EMAIL, null);
        // The account is rebuilt from the stored e-mail alone, so it has no id token or display
        // name, unlike the SDK's cached account.
        return email == null ? null : GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
    }

    /**
     * The account that the sign-in activity returned; fails with SIGN_IN_CANCELLED when it returned
     * none (the user backed out).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null)
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        return Tasks.forResult(GoogleSignInAccount.fromAccount(new Account(email, "com.google")));
    }

    /** Records the account as signed in. */
    public static void signIn(Context context, String email)
    {
        prefs(context).edit().putString(KEY_EMAIL, email).commit();
    }

    static void signOut(Context context)
    {
        prefs(context).edit().remove(KEY_EMAIL).commit();
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
