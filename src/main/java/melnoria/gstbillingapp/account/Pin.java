/*
 * PIN screen whose behaviour depends on the "fun" extra. onCreate checks for a stored PIN and,
 * through showPinFragment, adds a LockScreenFragment to the container. If a PIN exists, the
 * fragment gets the expected code and a second listener; otherwise it runs in create mode.
 * routeByFunction acts on "fun" after the PIN step: "change" shows a fresh create-mode fragment,
 * "remove" clears the stored PIN, and "activity" launches InvoiceHelper.pendingIntent. onDestroy
 * releases the fragment and both listeners.
 */
package melnoria.gstbillingapp.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import app.adapters.ClickAction;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import account.otp.PinDialogListener;

import app.model3.BusinessInfoRecord;

import app.lockscreen.LockScreenFragment;

public class Pin extends BaseActivity {

    public AppSettings sessionPrefs;
    public String promptText;
    public static final int NO_VALUE = 0;

    public PinDialogListener primaryListener = new PinDialogListener(this);
    public PinDialogListener secondaryListener = new PinDialogListener(this);
    public LockScreenFragment pinFragment;


    /**
     * The three checks are separate ifs. "change" re-enters showPinFragment with hasPin false, so
     * no expected code is set and the new prompt is shown. "remove" stores an empty PIN, which
     * onCreate later reads as no PIN. "activity" starts the pending intent only if one is set, and
     * then closes.
     */
    public static void routeByFunction(Pin activity) {
        if (activity.getIntent().getExtras().getString("fun").equalsIgnoreCase("change")) {
            activity.promptText = InvoiceHelper.getStringRes(R.string.Enter_New_PIN);
            activity.showPinFragment(false);
        }
        if (activity.getIntent().getExtras().getString("fun").equalsIgnoreCase("remove")) {
            SharedPreferences.Editor editor = activity.sessionPrefs.editor;
            editor.putString("PIN", "");
            editor.commit();
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.RESTORE);
            activity.finish();
        }
        if (activity.getIntent().getExtras().getString("fun").equalsIgnoreCase("activity")) {
            Intent pendingIntent = InvoiceHelper.pendingIntent;
            if (pendingIntent != null) {
                activity.startActivity(pendingIntent);
            }
            activity.finish();
        }
    }

    @Override
    public final boolean E() {
        finish();
        return super.E();
    }

    public final void showPinFragment(boolean hasPin) {
        // Decide if user should be forced to unlock

        boolean needsUnlock = !getIntent().getExtras().getString("fun").equalsIgnoreCase("add")
                && !getIntent().getExtras().getString("fun").equalsIgnoreCase("change")
                && !getIntent().getExtras().getString("fun").equalsIgnoreCase("remove");


        getResources().getString(R.string.lock_screen_title_pf);
        String prompt = promptText;
        String forgotLabel = InvoiceHelper.getStringRes(R.string.Forgot);
        String confirmLabel = InvoiceHelper.getStringRes(R.string.Confirm_PIN);


        // Create and attach fragment
        pinFragment = new LockScreenFragment();
        // With a stored PIN, the entry is checked against it and the secondary listener is
        // attached. Without one, only the primary listener is attached, for creating a new PIN.
        if (hasPin) {
            pinFragment.expectedCode = sessionPrefs.getPin();
            pinFragment.lockCallback = secondaryListener;
        }
        pinFragment.footerClickListener = new ClickAction(this, 9);
        pinFragment.callback = primaryListener;

        // Create config
        BusinessInfoRecord config = new BusinessInfoRecord();
        config.label = forgotLabel;
        config.businessName = "";
        config.isLocked = needsUnlock;
        config.email = prompt;
        config.errorActionEnabled = true;
        // 1 when a PIN exists and 0 in create mode, matching the branch above.
        config.stateCode = hasPin ? 1 : 0;
        config.countryCode = 4;
        config.vibrateOnError = true;
        config.shakeOnError = true;
        config.website = true;
        config.state = confirmLabel;
        pinFragment.config = config;
        // The config is stored on the fragment and also applied directly before the fragment is
        // attached.
        pinFragment.applyConfig(config);

        // Attach fragment to container
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_view, pinFragment);
        transaction.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        getApplicationContext();
        sessionPrefs = App.getPrefs();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.g6));
        C().v("");
        C().q(true);

        // An empty stored PIN means none is set, which selects the Create PIN prompt and create
        // mode.
        boolean hasPin = !sessionPrefs.getPin().equalsIgnoreCase("");
        promptText = InvoiceHelper.getStringRes(hasPin ? R.string.Enter_PIN : R.string.Create_PIN);
        showPinFragment(hasPin);
    }

    @Override
    public final void onDestroy() {
        // The fragment's onDestroy is called directly before the references are dropped; the two
        // listeners are released with it.
        pinFragment.onDestroy();
        pinFragment = null;
        primaryListener=null;
        secondaryListener=null;
        super.onDestroy();
    }
}
