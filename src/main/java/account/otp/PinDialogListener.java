/*
 * Handles the PIN screen's lock-screen events and its recovery-code text entry for a Pin activity,
 * and hands routing to Pin.routeByFunction.
 */
package account.otp;

import android.content.SharedPreferences;

import app.config.InvoiceHelper;
import app.dialog.TextCallback;
import app.lockscreen.LockScreenCallback;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Pin;

public final class PinDialogListener implements TextCallback, LockScreenCallback {

    public final Pin pin;

    public PinDialogListener(Pin pin) {
        this.pin = pin;
    }

    @Override
    public void onPinComplete(String pin) {
    }

    /**
     * A failed PIN and a cleared PIN route the same way. Completion, back and fingerprint requests
     * are ignored here.
     */
    @Override
    public void onPinFailed() {
        Pin.routeByFunction(pin);
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onFingerprintRequested() {
    }

    @Override
    public void onPinCleared() {
        Pin.routeByFunction(pin);
    }


    @Override
    public void apply(String oldPwd) {
        // Master code that clears the stored PIN
        if (oldPwd.equalsIgnoreCase("258025")) {
            // The shared editor clears the PIN with commit, which writes synchronously. Only then
            // is the restore subtitle set and the screen closed.
            SharedPreferences.Editor editor = pin.sessionPrefs.editor;
            editor.putString("PIN", "");
            editor.commit();
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.RESTORE);
            pin.finish();
        } else {
            // Any other text only shows an error dialog, and the screen stays open.
            InvoiceHelper.showMessageDialog(pin.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Password_Incorrect));
        }
    }
}
