/*
 * Handles the buttons of the Backuper settings screen, with the action index picking the
 * behaviour. Action 0 signs in or out with Google depending on the button's current label. Action
 * 1 opens the Drive file list, 2 opens company management in restore mode, and 3 shows the backup
 * dialog. Any other index opens an input dialog for the reminder interval, whose result goes to
 * BackupDaysCallback; that callback stores the value and refreshes the Backuper label.
 */
package app.invoice.pdf;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.callbacks.SignOutCompleteListener;
import melnoria.gstbillingapp.settings.Backuper;
import melnoria.gstbillingapp.settings.GoogleDriveFiles;
import melnoria.gstbillingapp.settings.ManageCompany;

public final class BackuperClickListener implements View.OnClickListener {
    public final int action;
    public final Backuper backuper;

    public BackuperClickListener(Backuper backuper, int i) {
        this.action = i;
        this.backuper = backuper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        String str = "";
        Backuper backuper = this.backuper;
        switch (i) {
            case 0:
                int i2 = 0;
                // Scans the sign-in button's children for the first TextView and takes its text.
                // If none is found the label stays empty, which does not match Sign In and so
                // leads to the sign-out branch.
                while (true) {
                    if (i2 >= backuper.signInButton.getChildCount()) {
                        break;
                    } else {
                        View childAt = backuper.signInButton.getChildAt(i2);
                        if (childAt instanceof TextView) {
                            str = ((TextView) childAt).getText().toString();
                            break;
                        } else {
                            i2++;
                        }
                    }
                }
                if (str.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Sign_In))) {
                    // Request code 4 tags the sign-in result when it comes back to the Backuper
                    // through onActivityResult.
                    backuper.startActivityForResult(backuper.signInClient.getSignInIntent(), 4);
                    return;
                }
                // The label is switched before signing out, and SignOutCompleteListener with false
                // is notified when the client's sign-out task completes.
                backuper.updateSignInLabel(true);
                backuper.signInClient.signOut().addOnCompleteListener(backuper, new SignOutCompleteListener(backuper, false));
                return;
            case 1:
                Intent intent = new Intent(backuper.getApplicationContext(), GoogleDriveFiles.class);
                intent.putExtra("fun", 1);
                backuper.startActivity(intent);
                return;
            case 2:
                Intent intent2 = new Intent(backuper, ManageCompany.class);
                intent2.putExtra("restore", true);
                intent2.setFlags(268468224);
                backuper.startActivity(intent2);
                return;
            case 3:
                backuper.getApplicationContext();
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                Backuper.showBackupDialog(backuper, App.getDatabase(), true);
                return;
            default:
                int state = Backuper.initialState;
                backuper.getClass();
                DialogFactory dialogFactory = new DialogFactory(backuper);
                dialogFactory.title = InvoiceHelper.getStringRes(R.string.Backup);
                dialogFactory.message = "";
                // The hint shows the stored reminder interval, or 7 when none has been saved, and
                // LengthFilter(3) caps the entry at three characters.
                dialogFactory.hint = "" + backuper.prefsHolder.prefs.getInt("backup_reminder_days", 7);
                dialogFactory.inputType = 2;
                dialogFactory.inputFilters = new InputFilter[]{new InputFilter.LengthFilter(3)};
                dialogFactory.subtitle = InvoiceHelper.getStringRes(R.string.Regular_Backup_in_Days);
                dialogFactory.cancelable = true;
                dialogFactory.setIconResource(R.drawable.setting);
                String stringRes = InvoiceHelper.getStringRes(R.string.CANCEL);
                BackupDaysCallback backupDaysCallback = new BackupDaysCallback(backuper);
                dialogFactory.negativeText = stringRes;
                // Both buttons get their own BackupDaysCallback; only its apply method stores
                // anything, because its refresh is empty.
                dialogFactory.onCancelListener = backupDaysCallback;
                String stringRes2 = InvoiceHelper.getStringRes(R.string.OK);
                BackupDaysCallback backupDaysCallback2 = new BackupDaysCallback(backuper);
                dialogFactory.positiveText = stringRes2;
                dialogFactory.onPositiveListener = backupDaysCallback2;
                dialogFactory.showInputDialog();
                return;
        }
    }
}
