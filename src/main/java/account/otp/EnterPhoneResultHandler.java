/*
 * Takes the result of the phone lookup, stores the typed number in the session preferences and
 * opens OtpFire in login or register mode. The EnterPhone activity it holds supplies the progress
 * view, the preferences editor, the input field and the country picker.
 */
package account.otp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.json.JSONObject;

import app.menu.RegistrationCallback;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.EnterPhone;
import melnoria.gstbillingapp.account.OtpFire;

/**
 * Answer to the phone-entry lookup (get-users by primary_mobile), and the holder of the screen
 * that the phone-number hint picker fills in. A number the server knows signs in, any other number
 * registers; either way the number is kept as user_phone and the OTP screen opens with the picked
 * country code.
 */
public final class EnterPhoneResultHandler implements RegistrationCallback {

    public final EnterPhone activity;

    public EnterPhoneResultHandler(EnterPhone activity) {
        this.activity = activity;
    }

    /**
     * userData is the server's record of the number, or null with failed set when the number is
     * unknown (or the lookup failed, after which the registration attempt reports the error).
     */
    @Override
    public void onChecked(JSONObject userData, boolean failed) {
        // Hides the progress bar first, whatever the outcome, so the screen is usable again if the
        // user comes back from the OTP step.
        activity.findViewById(R.id.pg).setVisibility(View.GONE);
        SharedPreferences.Editor editor = activity.sessionPrefs.editor;
        editor.putString("user_phone", activity.phoneInput.getText().toString());
        // commit writes synchronously, so user_phone is stored before the next screen is started.
        editor.commit();
        Intent intent = new Intent(activity.getApplicationContext(), OtpFire.class);
        // Only failed decides the mode; userData itself is not passed on to OtpFire.
        intent.putExtra("fun", failed ? "register" : "login");
        intent.putExtra("countrycode", activity.countryPicker.getSelectedCountryCode());
        // Phone entry stays below, so a failed OTP step comes back to it.
        activity.startActivity(intent);
    }
}
