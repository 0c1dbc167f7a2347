// Stand-in for the Credentials / phone-number hint API of com.google.android.gms:play-services-auth,
// which is not on Maven Central and is not rebuilt: the hint picker returns no hint.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

/** Entry point of the Credentials API. */
public final class Credentials
{
    private Credentials()
    {
    }

    public static CredentialsClient getClient(Activity activity)
    {
        return new CredentialsClient(activity);
    }
}
