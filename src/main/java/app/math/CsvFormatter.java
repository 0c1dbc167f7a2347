/*
 * Acts on the control panel's settings dialogs. Each instance carries one code, and every callback
 * checks it: buttons go through refresh, typed text through apply, check lists through setItems,
 * and list rows through remove2. Settings are written either to SharedPreferences (through the
 * adapter's preferences) or to DatabaseHelper settings by id. Most saves then show a "Save
 * Successful" alert.
 */
package app.math;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.DriveCallback;
import app.dialog.ListCallback;
import app.dialog.TextCallback;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.ProfitLossDash;
import melnoria.gstbillingapp.products.Categories;

/**
 * The buttons and lists of the settings dialogs of the control panel, one code each: 0/1 turn
 * automatic round-off on/off, 2 saves the notification switches, 4/5 turn the scanner sound
 * on/off, 6 saves the scanner timer, 9 resets the app preferences, 10 picks the barcode source,
 * 11 picks the profit and loss scope, 12 saves where the PIN is asked; 3, 7, 8 and 13 are the
 * cancel buttons.
 */
public final class CsvFormatter implements ActionCallback, TextCallback, ListCallback, DriveCallback {
    /**
     * Preferences kept by a reset: the login, the plan, the PIN, the open company and the id of the
     * scheduled reminders (Dashboard cancels that work by it before scheduling it again).
     */
    private static final String[] KEPT_PREFS = {"registered_phone", "isRegistered", "user_phone", "user_name", "registration_no",
            "end_date", "end_date_parsed", "is_paid", "is_life_time", "schedule_login", "relog_count", "device_id", "PIN",
            "selected_database", "LOCALE", "accepted_terms", "notification_id"};

    /**
     * Gives access to the panel's activity and its preferences, both shared with the rest of the
     * panel.
     */
    public final ReportMenuAdapter adapter;
    /**
     * Chooses which dialog this instance answers. Callbacks with a code they do not handle do
     * nothing.
     */
    public final int code;

    public CsvFormatter(ReportMenuAdapter adapter, int code) {
        this.adapter = adapter;
        this.code = code;
    }

    /**
     * Returns a new editor for each call. Each change below is committed on its own.
     */
    private SharedPreferences.Editor editor() {
        return adapter.preferences.prefs.edit();
    }

    /** A dialog button. */
    @Override
    public void refresh() {
        switch (code) {
            case 0:
            case 1:
                // Code 0 stores "1" and code 1 stores "0" under setting id "43".
                DatabaseHelper.updateSetting(code == 0 ? "1" : "0", "43");
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Successful));
                break;
            case 4:
            case 5:
                // Code 4 stores true and code 5 stores false.
                editor().putBoolean("scanner_sound", code == 4).commit();
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Successful));
                break;
            case 9:
                resetPreferences();
                break;
            default:
                // The cancel and NO buttons only close their dialog.
                break;
        }
    }

    private void resetPreferences() {
        SharedPreferences prefs = adapter.preferences.prefs;
        SharedPreferences.Editor editor = prefs.edit();
        // Loops over a snapshot of the stored keys. Kept keys are skipped, and every other key is
        // removed in one batch.
        for (String key : new ArrayList<>(prefs.getAll().keySet())) {
            boolean kept = false;
            for (String keep : KEPT_PREFS) {
                kept |= keep.equals(key);
            }
            if (!kept) {
                editor.remove(key);
            }
        }
        // The removals are committed before the dashboard opens, so it reads the reset
        // preferences.
        editor.commit();
        InvoiceHelper.openDashboard(adapter.activity);
    }

    /** The scanner timer typed in seconds. */
    @Override
    public void apply(String text) {
        // Empty input is ignored without an alert. Other text is saved as whatever parseIntSafe
        // returns.
        if (code == 6 && !InvoiceHelper.isEmptyText(text)) {
            // The timer is stored as a string, not an int.
            editor().putString("scanner_timer", String.valueOf(InvoiceHelper.parseIntSafe(text))).commit();
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Successful));
        }
    }

    /** The switches of a check list, in the order the dialog listed them. */
    @Override
    public void setItems(ArrayList states) {
        if (code == 2) {
            // The order must match the dialog's check list: the i-th state goes to the i-th key.
            String[] keys = {"Inventory_Alert", "Payment_Alert", "Bill_Alert", "Expiry_Alert"};
            SharedPreferences.Editor editor = editor();
            // A shorter list sets only the first keys, and extra states are ignored. For example,
            // three states leave Expiry_Alert as it was.
            for (int i = 0; i < keys.length && i < states.size(); i++) {
                editor.putBoolean(keys[i], (Boolean) states.get(i));
            }
            editor.commit();
        } else if (code == 12) {
            // Setting ids by list position: the first switch goes to "7", the second to "1", the
            // third to "6".
            String[] settings = {"7", "1", "6"};
            for (int i = 0; i < settings.length && i < states.size(); i++) {
                DatabaseHelper.updateSetting((Boolean) states.get(i) ? "1" : "0", settings[i]);
            }
        } else {
            // Other codes return here, so no alert is shown.
            return;
        }
        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Successful));
    }

    /** A row of a list dialog. */
    @Override
    public void remove2(int index) {
        // For code 10 the row index is ignored, and every row opens the category list.
        if (code == 10) {
            // Barcodes of the items of a category, picked on the category list.
            InvoiceHelper.selectedBank = "QRCAT";
            Intent intent = new Intent(adapter.activity, Categories.class);
            intent.putExtra("act_type", "QRCAT");
            adapter.activity.startActivity(intent);
        } else if (code == 11) {
            // Profit and loss (or forecast, target) of all data, one category or one item.
            if (index == 0) {
                // Clears the shared date before the all-data profit and loss screen opens. Indexes
                // above 2 open nothing.
                InvoiceHelper.selectedDate = "";
                adapter.activity.startActivity(new Intent(adapter.activity, ProfitLossDash.class));
            } else if (index == 1) {
                Intent intent = new Intent(adapter.activity, Categories.class);
                intent.putExtra("act_type", "SALEREPORTCATEGORYDASH");
                adapter.activity.startActivity(intent);
            } else if (index == 2) {
                Dashboard.openItemList(adapter.activity, "SALEREPORTPRODUCTDASH");
            }
        }
    }
}
