/*
 * Saves the transfer dialog. It checks the amount and the other account, and on update first takes
 * back the earlier transfer. It then writes a debit row for the source account and a credit row
 * for the target, each also moving that account's balance. Both rows share ledger.transId as
 * TIMESTAMP, which is how takeBack finds them again. The dialog closes and the list reloads only
 * after both writes.
 */
package transfer;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.InvoiceHelper;
import app.dialog.AmountCallback;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;

/**
 * Save of the transfer dialog of a cash or bank ledger: moves the amount between this ledger's
 * account and the chosen one (out of this account for "transfer from", into it for "transfer
 * to"), as two payment-ledger rows of POSITION 20 under one timestamp, and keeps both account
 * balances. An update first takes the old transfer back.
 */
public final class ConfirmListener implements AmountCallback {
    /**
     * The POSITION value stored on both rows of a transfer.
     */
    public static final int TRANSFER = 20;

    public final Ledger ledger;
    public final boolean fromThisAccount;
    public final boolean isUpdate;

    public ConfirmListener(Ledger ledger, boolean fromThisAccount, boolean isUpdate) {
        this.ledger = ledger;
        this.fromThisAccount = fromThisAccount;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onAmountEntered(String amount, String remark, String chequeNo, int otherAccount, Dialog dialog, String dateText) {
        // Math.abs drops any typed sign, so the direction comes only from fromThisAccount. Text
        // that fails to parse counts as 0 and is refused as empty.
        double value = Math.abs(parse(amount));
        if (value == 0) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
            return;
        }
        // 0 means no other account was chosen.
        if (otherAccount == 0) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.core_select_account));
            return;
        }
        // transId is read only after setTransactionId. takeBack deletes every row with that
        // TIMESTAMP, so on update it has to name the transfer being edited.
        ledger.setTransactionId(isUpdate);
        String timestamp = ledger.transId;
        if (isUpdate) {
            takeBack(timestamp);
        }
        // Example: this ledger's account 3, other account 7, amount 500, transfer from this
        // account: account 3 gets -500 and account 7 gets +500. Transfer to swaps the two.
        int source = fromThisAccount ? ledger.type_category : otherAccount;
        int target = fromThisAccount ? otherAccount : ledger.type_category;
        // An empty date field means today.
        String sysDate = InvoiceHelper.isEmptyText(dateText) ? InvoiceHelper.getTodayDate() : dateText;
        write(source, TRANSFER, -value, timestamp, sysDate, remark);
        write(target, TRANSFER, value, timestamp, sysDate, remark);
        dialog.dismiss();
        ledger.reloadList();
    }

    private static double parse(String amount) {
        try {
            // Commas are removed as thousand separators, so "1,250.50" gives 1250.5. Any
            // exception, a null amount included, gives 0.
            return Double.parseDouble(amount.replace(",", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** One payment-ledger row of the account at this position, with the account's balance moved by the amount. */
    public static void write(int account, int position, double signedAmount, String timestamp, String sysDate, String remark) {
        ContentValues values = new ContentValues();
        values.put("keyid", account);
        // DATE holds sysDate reformatted, while SYSDATE keeps it as passed. TIME is the clock time
        // at save, even when another date was chosen.
        values.put("DATE", InvoiceHelper.formatDateTime(InvoiceHelper.parseIsoDate(sysDate)));
        values.put("TIME", new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date()));
        values.put("SYSDATE", sysDate);
        values.put("TIMESTAMP", timestamp);
        values.put("POSITION", position);
        values.put("AMOUNT", signedAmount);
        values.put("REMARK", remark == null ? "" : remark);
        values.put("PUREREMARK", remark == null ? "" : remark);
        // The balance moves only when insert did not return -1, so a failed insert leaves the
        // balance as it was.
        if (DatabaseHelper.database.insert("payment_ledger", null, values) != -1) {
            DatabaseHelper.database.execSQL("UPDATE payment_type_balance SET BALANCE=BALANCE+? WHERE keyid=?",
                    new Object[]{signedAmount, account});
        }
    }

    /** Reverses the balances of the transfer timestamp and deletes its rows. */
    private static void takeBack(String timestamp) {
        // The balances are reversed first, from each row's account and signed amount, so a -500
        // row adds 500 back. Then every row with the timestamp is deleted.
        try (Cursor cursor = DatabaseHelper.database.rawQuery("SELECT keyid,AMOUNT FROM payment_ledger WHERE TIMESTAMP=?",
                new String[]{timestamp})) {
            while (cursor.moveToNext()) {
                DatabaseHelper.database.execSQL("UPDATE payment_type_balance SET BALANCE=BALANCE-? WHERE keyid=?",
                        new Object[]{cursor.getDouble(1), cursor.getInt(0)});
            }
        }
        DatabaseHelper.database.execSQL("DELETE FROM payment_ledger WHERE TIMESTAMP=?", new Object[]{timestamp});
    }
}
