/*
 * Saves the backup reminder interval typed into a dialog. apply rejects empty text with an alert;
 * otherwise it stores the number in shared preferences and rewrites the Backuper's reminder label
 * from the stored value.
 */
package app.invoice.pdf;

import android.content.SharedPreferences;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.TextCallback;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.Backuper;

public final class BackupDaysCallback implements TextCallback, ActionCallback {
    public final Backuper backuper;

    public BackupDaysCallback(Backuper backuper) {
        this.backuper = backuper;
    }

    @Override // app.dialog.TextCallback
    public final void apply(String days) {
        if (days.equalsIgnoreCase("")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Days_Cannot_be_Empty));
            return;
        }
        Backuper backuper = this.backuper;
        AppSettings prefsHolder = backuper.prefsHolder;
        int parseInt = Integer.parseInt(days);
        SharedPreferences.Editor editor = prefsHolder.editor;
        editor.putInt("backup_reminder_days", parseInt);
        editor.commit();
        // The label reads back the committed preference, falling back to 7, so entering "15" shows
        // 15 followed by the localized Days word.
        backuper.reminderInput.setText(backuper.prefsHolder.prefs.getInt("backup_reminder_days", 7) + " " + InvoiceHelper.getStringRes(R.string.Days));
    }

    @Override // app.dialog.ActionCallback
    public final void refresh() {
    }
}
