/*
 * Handles the Firebase phone-verification callbacks for OtpFire and also acts as the listener for
 * the code keypad. onCodeSent stores the verification id and resend token on the activity and
 * shows the keypad once. A code typed on the keypad and an automatic verification both reach
 * signIn, which shows loading and signs in with the credential. The activity's verificationId,
 * resendToken, isResending and resendTimer are the shared state, and the apiClient's loading is
 * dismissed as each send result arrives.
 */
package account.otp;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import app.adapters.ClickAction;
import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;
import app.lockscreen.LockScreenCallback;
import app.lockscreen.LockScreenFragment;
import app.model3.BusinessInfoRecord;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.OtpFire;

/**
 * Progress of the phone-number verification that the OTP screen starts, and the entry of the code.
 * When the code is sent, the OTP screen shows a keypad (the lock-screen fragment, as the PIN
 * screen uses it) whose footer asks for a new code; once all digits are typed, or when the number
 * is verified without typing, it signs in to Firebase, and LoadingDialog's completion handler then
 * runs the OTP screen's lookup or registration.
 */
public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks
        implements LockScreenCallback {

    /** Digits of the verification code. */
    public static final int CODE_LENGTH = 6;
    /** LoadingDialog kind of the sign-in completion handler (its onComplete reads OtpFire and the code). */
    private static final int SIGN_IN_COMPLETE = 21;

    public final OtpFire activity;
    /** The last code sent for sign-in; a key press that leaves the code unchanged sends nothing. */
    public String lastCode;

    public OtpVerificationCallbacks(OtpFire activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        activity.verificationId = verificationId;
        activity.resendToken = token;
        activity.isResending = false;
        activity.apiClient.dismiss();
        // resendTimer holds the keypad fragment once it is shown, so a resent code keeps the
        // existing keypad instead of adding a second one.
        if (activity.resendTimer == null) {
            showCodeEntry();
        }
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        // getSmsCode can be null when Firebase verifies without an SMS code; the value is passed
        // on as it is.
        signIn(credential, credential.getSmsCode());
    }

    @Override
    public void onVerificationFailed(FirebaseException exception) {
        // Resets isResending just as onCodeSent does, so a failed send does not leave the flag
        // set.
        activity.isResending = false;
        activity.apiClient.dismiss();
        InvoiceHelper.showFancyToast(activity.getApplicationContext(), exception.getMessage());
    }

    /** The keypad reports the code typed so far after every digit. */
    @Override
    public void onPinComplete(String code) {
        // Example: typing 12345 and then 6 reports 123456 once. A repeated report of 123456 is
        // ignored through lastCode, and nothing is sent before onCodeSent has set verificationId.
        if (code != null && code.length() == CODE_LENGTH && activity.verificationId != null && !code.equals(lastCode)) {
            lastCode = code;
            signIn(PhoneAuthProvider.getCredential(activity.verificationId, code), code);
        }
    }

    // The OTP keypad has no expected code and no fingerprint, so it raises none of these.
    @Override
    public void onPinFailed() {
    }

    @Override
    public void onPinCleared() {
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onFingerprintRequested() {
    }

    public final void signIn(PhoneAuthCredential credential, String code) {
        // The completion listener is tied to the activity through addOnCompleteListener(activity,
        // …), so Firebase drops it if the activity stops.
        activity.apiClient.showLoading(activity, InvoiceHelper.getStringRes(R.string.Loading));
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, new LoadingDialog(activity, code, SIGN_IN_COMPLETE));
    }

    /** Puts the code keypad into the OTP screen; its footer button requests a new code. */
    public final void showCodeEntry() {
        LockScreenFragment fragment = new LockScreenFragment();
        fragment.lockCallback = this;
        fragment.footerClickListener = new ClickAction(activity, 8);
        BusinessInfoRecord config = new BusinessInfoRecord();
        config.email = InvoiceHelper.getStringRes(R.string.base_enter_otp);
        config.label = InvoiceHelper.getStringRes(R.string.base_resend_otp);
        config.businessName = "";
        config.isLocked = false;
        // Each digit is reported to onPinComplete; there is no Next step.
        config.stateCode = 1;
        // countryCode is given CODE_LENGTH (6), which is the length onPinComplete waits for.
        config.countryCode = CODE_LENGTH;
        fragment.config = config;
        // Stored before the commit, because this is the field onCodeSent checks to avoid showing a
        // second keypad.
        activity.resendTimer = fragment;
        // replace swaps whatever sits in container_view for the keypad.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_view, fragment).commit();
    }
}
