/*
 * Shows a numeric PIN lock screen built from a BusinessInfoRecord config. onCreateView inflates
 * the layout and restores the config from saved state when none was set. It then attaches the
 * listener fields to the keypad, delete, fingerprint and next buttons and calls applyConfig, which
 * sets the title, the left button, fingerprint visibility, next mode and code length. onResume
 * starts fingerprint authentication when it is enabled and fingerprints are enrolled, and onPause
 * cancels it. The entered, expected and confirmation codes live in fields that KeypadClickListener
 * reads and writes.
 */
package app.lockscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beautycoder.pflockscreen.views.PFCodeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import account.otp.PinDialogListener;

import app.biometric.FingerprintHelper;
import app.cancel.CancellationHelper;
import app.cancel.FingerprintCanceller;
import app.model3.BusinessInfoRecord;
import app.pin.PinRepository;

import fingerprint.FingerprintAuthCallback;
import fingerprint.FingerprintCompat;

import melnoria.gstbillingapp.R;

public class LockScreenFragment extends Fragment {
    /**
     * Set to true in onPause just before the pending authentication is cancelled, and reset to
     * false when onResume starts a new one.
     */
    public boolean cancelled;
    public PinDialogListener callback;
    /**
     * Empty means no first entry is waiting for confirmation. The next button fills this field and
     * clears it.
     */
    public String confirmCode = "";
    public BusinessInfoRecord config;
    public final AliasDeleteObserver codeListener = new AliasDeleteObserver(this, 0);
    public PFCodeView codeView;
    /**
     * Each listener field carries the number that selects its role: digits 0, delete 1,
     * fingerprint 2, next 3, and long-press kind 0, which clears the code.
     */
    public final KeypadClickListener deleteListener = new KeypadClickListener(this, 1);
    public final FabLongClickListener deleteLongListener = new FabLongClickListener(this, 0);
    public View deleteButton;
    /**
     * Defaults to true and is replaced by config.isLocked in applyConfig. It controls both the
     * fingerprint button and authentication in onResume.
     */
    public boolean fingerprintEnabled = true;
    public FingerprintCanceller fingerprintCanceller;
    public final KeypadClickListener fingerprintListener = new KeypadClickListener(this, 2);
    public View fingerprintButton;
    public FingerprintHelper fingerprintHelper;
    public LockScreenCallback lockCallback;
    public TextView leftButton;
    public final KeypadClickListener keypadListener = new KeypadClickListener(this, 0);
    public FloatingActionButton nextButton;
    public final KeypadClickListener nextListener = new KeypadClickListener(this, 3);
    public PinRepository pinRepository = new PinRepository();
    public View rootView;
    /**
     * True when config.stateCode is 0. In that mode a full code shows the next button instead of
     * being checked at once.
     */
    public boolean showNext = false;
    public TextView titleView;
    public String enteredCode = "";
    /**
     * Compared with enteredCode when a full code is entered outside next mode.
     */
    public String expectedCode = "";
    /**
     * applyConfig attaches this to the left button, so it must be set before the view is created
     * or before applyConfig is called again.
     */
    public View.OnClickListener footerClickListener = null;
    /**
     * Static, so every instance shares it, and onDestroy of any instance sets it to null.
     */
    public static String TAG = "z2.f";

    public final void applyConfig(BusinessInfoRecord config) {
        View view = this.rootView;
        // Does nothing before onCreateView has set rootView or when config is null. stateCode and
        // countryCode are read from the config field, not from the argument, so that field must be
        // set as well.
        if (view != null && config != null) {
            this.titleView = (TextView) view.findViewById(R.id.title_text_view);
            this.titleView.setText(config.email);
            String label = config.label;
            // An empty label hides the left button. Otherwise the label is shown, with
            // footerClickListener as its click handler.
            if (TextUtils.isEmpty(label)) {
                this.leftButton.setVisibility(View.GONE);
            } else {
                this.leftButton.setText(label);
                this.leftButton.setOnClickListener(this.footerClickListener);
            }

            TextUtils.isEmpty(config.businessName);
            this.fingerprintEnabled = config.isLocked;
            if (!this.fingerprintEnabled) {
                this.fingerprintButton.setVisibility(View.GONE);
            }
            boolean nextMode;
            // A stateCode of 0 turns on next mode, which hides the left and fingerprint buttons
            // and gives the next button its listener. Any other value leaves the next button
            // without a listener.
            if (this.config.stateCode == 0) {
                nextMode = true;
            } else {
                nextMode = false;
            }

            this.showNext = nextMode;
            if (this.showNext) {
                this.leftButton.setVisibility(View.GONE);
                this.fingerprintButton.setVisibility(View.GONE);
            }

            if (this.showNext) {
                this.nextButton.setOnClickListener(this.nextListener);
            } else {
                this.nextButton.setOnClickListener(null);
            }

            // The next button always starts hidden; the digit handler shows it when the code fills
            // in next mode.
            this.nextButton.hide();
            // The code length comes from config.countryCode.
            this.codeView.setCodeLength(this.config.countryCode);
        }
    }

    /**
     * The positive button opens the system security settings through DialogClickListener kind 0.
     * The negative button only closes the dialog.
     */
    public final void showNoFingerprintDialog() {
        (new AlertDialog.Builder(this.getContext())).setTitle(R.string.no_fingerprints_title_pf).setMessage(R.string.no_fingerprints_message_pf).setCancelable(true).setNegativeButton(R.string.cancel_pf, null).setPositiveButton(R.string.settings_pf, new DialogClickListener(this, 0)).create().show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_lock_screen_pf, container, false);
        // The config must be set before the first creation, because savedState is null when there
        // is no saved state. After recreation, the config comes back from the key written in
        // onSaveInstanceState.
        if (this.config == null) {
            this.config = (BusinessInfoRecord) savedState.getSerializable("com.beautycoder.pflockscreen.instance_state_config");
        }

        this.fingerprintButton = view.findViewById(R.id.button_finger_print);
        this.deleteButton = view.findViewById(R.id.button_delete);
        this.leftButton = (TextView) view.findViewById(R.id.button_left);
        this.nextButton = (FloatingActionButton) view.findViewById(R.id.button_next);
        this.deleteButton.setOnClickListener(this.deleteListener);
        this.deleteButton.setOnLongClickListener(this.deleteLongListener);
        this.fingerprintButton.setOnClickListener(this.fingerprintListener);
        this.codeView = (PFCodeView) view.findViewById(R.id.code_view);
        // All ten digit buttons share one listener, which reads the pressed digit from the
        // button's text.
        view.findViewById(R.id.button_0).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_1).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_2).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_3).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_4).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_5).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_6).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_7).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_8).setOnClickListener(this.keypadListener);
        view.findViewById(R.id.button_9).setOnClickListener(this.keypadListener);
        this.codeView.setListener(this.codeListener);
        if (!this.fingerprintEnabled) {
            this.fingerprintButton.setVisibility(View.GONE);
        }

        FingerprintManager manager = FingerprintCompat.getFingerprintManager(this.getContext());
        if (manager != null) {
            FingerprintCompat.isHardwareAvailable(manager);
        }

        // rootView is stored before applyConfig is called, because applyConfig returns at once
        // while rootView is null.
        this.rootView = view;
        this.applyConfig(this.config);
        return view;
    }

    @Override
    public final void onDestroy() {
        // Drops the static TAG and every view, listener, config and repository reference, so
        // nothing may use this fragment's fields after destruction.
        TAG = null;
        this.fingerprintButton = null;
        this.deleteButton = null;
        this.leftButton = null;
        this.nextButton = null;
        this.codeView = null;
        this.titleView = null;
        this.fingerprintCanceller = null;
        this.fingerprintHelper = null;
        this.callback = null;
        this.lockCallback = null;
        this.config = null;
        this.rootView = null;
        this.pinRepository = null;
        this.footerClickListener = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        FingerprintCanceller canceller = this.fingerprintCanceller;
        if (canceller != null) {
            // cancelled is set before cancel is called, and the canceller is dropped so the next
            // onResume creates a fresh one.
            this.cancelled = true;
            canceller.cancel();
            this.fingerprintCanceller = null;
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        if (this.fingerprintEnabled) {
            // The helper is created once and reused across resumes.
            if (this.fingerprintHelper == null) {
                Context context = this.getContext();
                this.fingerprintHelper = new FingerprintHelper(
                        context,
                        1
                );
            }

            FingerprintManager manager = FingerprintCompat.getFingerprintManager(this.fingerprintHelper.context);
            // Hardware and enrolment are checked first against the helper's context and then
            // against the activity. If the activity has hardware but no enrolled fingerprints, the
            // no-fingerprints dialog is shown instead of authenticating. If any earlier check
            // fails, nothing is shown.
            if (manager != null && FingerprintCompat.isHardwareAvailable(manager)) {
                manager = FingerprintCompat.getFingerprintManager(this.fingerprintHelper.context);
                if (manager != null && FingerprintCompat.hasEnrolled(manager)) {
                    FingerprintManager activityManager = FingerprintCompat.getFingerprintManager(this.getActivity());
                    if (activityManager != null && FingerprintCompat.isHardwareAvailable(activityManager)) {
                        activityManager = FingerprintCompat.getFingerprintManager(this.getActivity());
                        if (activityManager != null && FingerprintCompat.hasEnrolled(activityManager)) {
                            // A new canceller is made for each authentication, so onPause cancels
                            // the one started last.
                            FingerprintCanceller canceller = new FingerprintCanceller();
                            this.fingerprintCanceller = canceller;
                            this.cancelled = false;
                            FingerprintHelper helper = this.fingerprintHelper;
                            AliasDeleteObserver observer = new AliasDeleteObserver(this);
                            manager = FingerprintCompat.getFingerprintManager(helper.context);
                            if (manager != null) {
                                CancellationSignal signal;
                                // Create the cancellation signal lazily; cancel it at once if cancel was already requested.
                                synchronized (canceller) {
                                    if (canceller.signal == null) {
                                        CancellationSignal created = CancellationHelper.create();
                                        canceller.signal = created;
                                        if (canceller.cancelled) {
                                            CancellationHelper.cancel(created);
                                        }
                                    }

                                    signal = canceller.signal;
                                }

                                // Authentication runs with no crypto object, flags 0 and no
                                // handler. Results go to a FingerprintAuthCallback wrapping an
                                // AliasDeleteObserver for this fragment.
                                FingerprintCompat.authenticate2(manager, FingerprintCompat.unwrapCryptoObject(null),
                                        signal, 0,
                                        new FingerprintAuthCallback(observer), null);
                            }
                        } else {
                            this.showNoFingerprintDialog();
                        }
                    }
                }
            }
        }

        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves config under the key that onCreateView reads, so the configuration survives
        // recreation.
        outState.putSerializable("com.beautycoder.pflockscreen.instance_state_config", this.config);
    }

    @Override
    public final void onStart() {
        if (!this.showNext && this.fingerprintEnabled) {
            // When not in next mode and fingerprint is enabled, this only checks that config is
            // not null.
            this.config.getClass();
        }

        super.onStart();
    }
}
