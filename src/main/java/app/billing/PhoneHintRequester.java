/*
 * Launches the Google Play services phone number hint picker as soon as it is constructed, asking
 * for hints that support phone number identifiers. The chosen number comes back to the activity's
 * result handling under request code 1008. The constructor only stores the callback and never
 * invokes it, and resultPending is always false. Any exception while starting the picker is caught
 * and swallowed, so no result arrives in that case.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;

import account.otp.EnterPhoneResultHandler;

import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;

/**
 * Opens the phone number hint picker for the given activity.
 */
public final class PhoneHintRequester {
    public final EnterPhoneResultHandler callback;
    public final boolean resultPending;

    public PhoneHintRequester(Activity activity, EnterPhoneResultHandler callback) {
        HintRequest request =
                new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        CredentialsClient signIn = Credentials.getClient(activity);
        this.callback = callback;
        this.resultPending = false;
        PendingIntent hintIntent = signIn.getHintPickerIntent(request);

        try {
            // The three zeros pass no fill-in flags mask, no flag values and no extra flags to
            // startIntentSenderForResult.
            activity.startIntentSenderForResult(hintIntent.getIntentSender(), 1008, null, 0, 0, 0);
        } catch (Exception e) {
            // the hint picker could not be started; ignored
        }
    }
}
