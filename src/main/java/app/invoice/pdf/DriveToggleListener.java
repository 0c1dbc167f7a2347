/*
 * Shared OnCheckedChangeListener for switches on several settings screens; the index picks both
 * the screen the RootActivity is cast to and the reaction. Index 0 enables or disables Google
 * Drive backup for Backuper, and 1 stores the due-link flag for Due_Link. Indices 2 and 3 show or
 * hide sections of PrintSettings and BusinessActivity, 4 links payments to a contact in
 * PaymentInOut, and any other index refreshes the ThermalPreview text. Pairing an index with a
 * different activity type throws ClassCastException at the cast.
 */
package app.invoice.pdf;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.CompoundButton;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.callbacks.DelayedRunnable;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.callbacks.SignOutCompleteListener;
import melnoria.gstbillingapp.root.RootActivity;
import melnoria.gstbillingapp.settings.Backuper;
import melnoria.gstbillingapp.settings.Due_Link;
import melnoria.gstbillingapp.settings.PrintSettings;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import melnoria.gstbillingapp.utility.ThermalPreview;

public final class DriveToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int i;
    public final RootActivity rootActivity;

    public DriveToggleListener(RootActivity rootActivity, int i) {
        this.i = i;
        this.rootActivity = rootActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.i;
        RootActivity rootActivity = this.rootActivity;
        switch (i) {
            case 0:
                if (z) {
                    int state = Backuper.initialState;
                    // Enabling needs a signed-in Google account; without one the switch is turned
                    // back off. If this listener is attached to driveSwitch, that
                    // setChecked(false) calls it again with false, which runs the disable branch
                    // below, including the sign-out.
                    if (GoogleSignIn.getLastSignedInAccount(App.appContext) == null) {
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Sign_In_Before_you_use_Google_Drive_Backup));
                        ((Backuper) rootActivity).driveSwitch.setChecked(false);
                        return;
                    }
                    SharedPreferences.Editor editor = ((Backuper) rootActivity).prefsHolder.editor;
                    editor.putBoolean("google_drive_enabled", true);
                    editor.commit();
                    return;
                }
                Backuper backuper = (Backuper) rootActivity;
                // Disabling clears the preference first, then updates the sign-in label and signs
                // the client out. The true passed to SignOutCompleteListener distinguishes this
                // path from the sign-out button, which passes false.
                SharedPreferences.Editor editor2 = backuper.prefsHolder.editor;
                editor2.putBoolean("google_drive_enabled", false);
                editor2.commit();
                backuper.updateSignInLabel(true);
                backuper.signInClient.signOut().addOnCompleteListener(backuper, new SignOutCompleteListener(backuper, true));
                return;
            case 1:
                if (z) {
                    Due_Link due_Link = (Due_Link) rootActivity;
                    due_Link.settingsDb.getClass();
                    // The flag is stored as 1 or 0 through a static DatabaseHelper method, and the
                    // menu is then refreshed to match.
                    DatabaseHelper.setDueLinkEnabled(1);
                } else {
                    Due_Link due_Link2 = (Due_Link) rootActivity;
                    due_Link2.settingsDb.getClass();
                    DatabaseHelper.setDueLinkEnabled(0);
                }
                int defaultValue = Due_Link.DEFAULT;
                ((Due_Link) rootActivity).updateMenuVisibility();
                return;
            case 2:
                // Checked hides the thermal layout (8), and unchecked shows it (0).
                if (z) {
                    ((PrintSettings) rootActivity).thermalLayout.setVisibility(8);
                    return;
                } else {
                    ((PrintSettings) rootActivity).thermalLayout.setVisibility(0);
                    return;
                }
            case 3:
                if (z) {
                    BusinessActivity businessActivity = (BusinessActivity) rootActivity;
                    // The bill-type switch is set to the same state, and the form container is
                    // shown when checked and hidden when unchecked.
                    businessActivity.billTypeSwitch.setChecked(true);
                    businessActivity.formContainer.setVisibility(0);
                    return;
                }
                BusinessActivity businessActivity2 = (BusinessActivity) rootActivity;
                businessActivity2.billTypeSwitch.setChecked(false);
                businessActivity2.formContainer.setVisibility(8);
                return;
            case 4:
                if (z) {
                    PaymentInOut paymentInOut = (PaymentInOut) rootActivity;
                    String str = paymentInOut.partyPhone;
                    // A contact phone is required. With one, DelayedRunnable mode 8 runs after 250
                    // ms through a Handler on the current thread; without one, the switch is reset
                    // and the user is asked to select a contact.
                    if (str != null && !str.equalsIgnoreCase("")) {
                        new Handler().postDelayed(new DelayedRunnable(this, 8), 250L);
                        return;
                    }
                    paymentInOut.linkSwitch.setChecked(false);
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Contact));
                    return;
                }
                PaymentInOut paymentInOut2 = (PaymentInOut) rootActivity;
                // Unlinking hides the list and drops its adapter both from the field and from the
                // RecyclerView.
                paymentInOut2.recyclerView.setVisibility(8);
                paymentInOut2.transactionAdapter = null;
                paymentInOut2.recyclerView.setAdapter(null);
                return;
            default:
                ThermalPreview thermalPreview = (ThermalPreview) rootActivity;
                int defaultFlag = ThermalPreview.DEFAULT_FLAG;
                thermalPreview.updatePreviewText(z);
                return;
        }
    }
}
