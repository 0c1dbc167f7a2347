// Stand-in for the Credentials / phone-number hint API of com.google.android.gms:play-services-auth,
// which is not on Maven Central and is not rebuilt: the hint picker returns no hint.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

/** Opens the credential pickers for one activity. */
public class CredentialsClient
{
    /** The action of the hint picker; no activity handles it here. */
    public static final String ACTION_HINT_PICKER = "com.google.android.gms.auth.api.credentials.PICKER";

    private final Activity activity;

    CredentialsClient(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * An intent for the hint picker. Nothing in the app answers it, so no hint ever comes back to
     * the caller's onActivityResult.
     */
    public PendingIntent getHintPickerIntent(HintRequest request)
    {
        Intent intent = new Intent(ACTION_HINT_PICKER).setPackage(activity.getPackageName());
        return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
