/*
 * Handles every button of the lock screen keypad, with action picking the role: 0 for digit keys,
 * 1 for delete, 2 for the fingerprint button and any other value for the next button. These values
 * match the listener fields that LockScreenFragment creates. Digit and delete presses edit the
 * code view's fields directly. A full code either reveals the next button in next mode or is
 * checked against the expected code. The next button drives a two-step create-and-confirm flow,
 * and at the end the entered code is wrapped in a PinResult inside a BaseViewModel observed by the
 * fragment.
 */
package app.lockscreen;

import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.code.CodeObserver;
import app.config.InvoiceHelper;
import app.pin.PinRepository;
import app.result.AppDispatchers;
import app.security.PinResult;
import intents.IntentExtraChecker;
import app.viewmodel.BaseViewModel;
import app.work2.FileTarget;

import com.beautycoder.pflockscreen.views.PFCodeView;
import com.google.android.gms.measurement.internal.a_2;

import fingerprint.FingerprintCompat;

import melnoria.gstbillingapp.R;

public final class KeypadClickListener implements View.OnClickListener {
    public final int action;
    public final LockScreenFragment fragment;

    public KeypadClickListener(LockScreenFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LockScreenFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // Digit key: append the digit and mark its indicator.
                if (view instanceof TextView) {
                    String digit = ((TextView) view).getText().toString();
                    // Only views whose text is exactly one character count as digits; other views
                    // are ignored.
                    if (digit.length() == 1) {
                        PFCodeView codeView = fragment.codeView;
                        // When codeView.b already has length codeView.c, the press appends
                        // nothing. The getClass call only checks codeView.b for null.
                        if (codeView.b.length() == codeView.c) {
                            codeView.b.getClass();
                        } else {
                            ((CheckBox) codeView.a.get(codeView.b.length())).toggle();
                            if ((codeView.b = a_2.k(new StringBuilder(), codeView.b, digit)).length() == codeView.c) {
                                CodeObserver observer = codeView.d;
                                if (observer != null) {
                                    String code = codeView.b;
                                    // The code view's observer is cast to AliasDeleteObserver, so
                                    // an observer of any other type fails here.
                                    AliasDeleteObserver aliasObserver = (AliasDeleteObserver) observer;
                                    LockScreenFragment owner = aliasObserver.fragment;
                                    // In next mode the full code is only stored and the next
                                    // button shown; the check happens when next is pressed.
                                    if (owner.showNext) {
                                        owner.nextButton.show();
                                        owner.enteredCode = code;
                                    } else {
                                        owner.enteredCode = code;
                                        PinRepository repository = owner.pinRepository;
                                        owner.getContext();
                                        String expected = owner.expectedCode;
                                        String entered = owner.enteredCode;
                                        repository.getClass();
                                        BaseViewModel liveData = new BaseViewModel();
                                        AppDispatchers.main.immediate.getClass();
                                        try {
                                            // The comparison result is wrapped in a PinResult. If
                                            // expectedCode is null, equals throws and the
                                            // exception is wrapped instead. For example, expected
                                            // "1234" and entered "1234" give TRUE.
                                            liveData.setValue(new PinResult(Boolean.valueOf(expected.equals(entered))));
                                        } catch (Exception e) {
                                            liveData.setValue(new PinResult(e));
                                        }

                                        // The result is observed with the fragment as owner,
                                        // through a FileTarget that wraps the code observer.
                                        liveData.observe(owner, new FileTarget(aliasObserver, 3));
                                    }
                                }
                            }

                            codeView.b.getClass();
                        }

                        // Runs after every one-character key press, including a press that
                        // appended nothing because the code was full, and passes the code view's
                        // current code.
                        LockScreenCallback callback = fragment.lockCallback;
                        if (callback != null) {
                            callback.onPinComplete(fragment.codeView.getCode());
                        }
                    }
                }
                return;
            case 1: {
                // Delete key: remove the last digit and clear its indicator.
                PFCodeView codeView = fragment.codeView;
                CodeObserver observer = codeView.d;
                if (observer != null) {
                    LockScreenFragment owner = ((AliasDeleteObserver) observer).fragment;
                    // In next mode every delete press hides the next button, even when the code is
                    // already empty, because the code is then no longer full.
                    if (owner.showNext) {
                        owner.nextButton.hide();
                    }
                }

                if (codeView.b.length() == 0) {
                    codeView.b.getClass();
                } else {
                    // The indicator toggled is the one at the shortened length. That is the same
                    // index toggled when this digit was appended, so the indicators stay in step
                    // with the code.
                    String code = codeView.b = IntentExtraChecker.truncate(codeView.b, 1, 0);
                    ((CheckBox) codeView.a.get(code.length())).toggle();
                    codeView.b.getClass();
                }
                return;
            }
            case 2: {
                FragmentActivity activity = fragment.getActivity();
                FingerprintManager manager = FingerprintCompat.getFingerprintManager(activity);
                // Without fingerprint hardware nothing happens. With hardware but no enrolled
                // fingerprints, the dialog pointing to security settings appears. Authentication
                // itself starts in onResume, not here.
                if (manager != null && FingerprintCompat.isHardwareAvailable(manager)) {
                    FingerprintManager enrolledManager = FingerprintCompat.getFingerprintManager(fragment.getActivity());
                    if (enrolledManager == null || !FingerprintCompat.hasEnrolled(enrolledManager)) {
                        fragment.showNoFingerprintDialog();
                    }
                }
                return;
            }
            default:
                // When config.website is set, the first press stores the code in confirmCode,
                // clears the view and shows config.state as the title. Example: "1234" is kept. A
                // second entry of "1243" shows the mismatch message and clears only the entered
                // code, so a retry is compared with "1234" again. A matching entry falls through
                // to the save branch.
                if (fragment.config.website && TextUtils.isEmpty(fragment.confirmCode)) {
                    // First entry of a new PIN: ask for it again to confirm.
                    fragment.confirmCode = fragment.enteredCode;
                    fragment.enteredCode = "";
                    fragment.codeView.clearCode();
                    fragment.titleView.setText(fragment.config.state);
                } else if (fragment.config.website && !TextUtils.isEmpty(fragment.confirmCode) && !fragment.enteredCode.equals(fragment.confirmCode)) {
                    String message = InvoiceHelper.getStringRes(R.string.PIN_does_not_match);
                    InvoiceHelper.showMessageDialog(fragment.callback.pin.getApplicationContext(), message);
                    fragment.enteredCode = "";
                    fragment.codeView.clearCode();
                } else {
                    // Reached when the confirmation matches or config.website is false.
                    // confirmCode is reset so a later creation starts over, and the entered code
                    // is wrapped in a PinResult observed with the fragment as owner.
                    fragment.confirmCode = "";
                    PinRepository repository = fragment.pinRepository;
                    fragment.getContext();
                    String entered = fragment.enteredCode;
                    repository.getClass();
                    BaseViewModel liveData = new BaseViewModel();
                    AppDispatchers.main.immediate.getClass();

                    try {
                        liveData.setValue(new PinResult(entered));
                    } catch (Exception e) {
                        liveData.setValue(new PinResult(e));
                    }

                    liveData.observe(fragment, new FileTarget(this, 4));
                }
                return;
        }
    }
}
