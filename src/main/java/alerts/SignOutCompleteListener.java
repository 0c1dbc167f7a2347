/*
 * Checks the typed amount, turns it into a signed ledger amount according to choice, and writes it
 * in one database transaction, replacing the old row when editing. ledger, choice and isUpdate
 * must be set before the dialog reports. The Ledger supplies the context, the transaction
 * timestamp and the account key.
 */
package alerts;

import android.app.Dialog;
import android.database.Cursor;

import app.config.InvoiceHelper;
import app.dialog.AmountCallback;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;
import transfer.ConfirmListener;

/**
 * Save of a cash or bank ledger's amount dialog (Ledger.showPaymentDialog): choice 1 deposits
 * (payment-ledger POSITION 18, amount added), 2 withdraws (POSITION 19, amount taken off), 3 sets
 * the opening balance (POSITION 22, amount as entered). The row goes on the ledger's account
 * (type_category) and the account balance follows it; an update first takes the old row of the
 * edited timestamp back.
 */
public final class SignOutCompleteListener implements AmountCallback {
    public static final int DEPOSIT = 18;
    public static final int WITHDRAW = 19;
    public static final int OPENING_BALANCE = 22;

    public final int mode;
    public Ledger ledger;
    public boolean isUpdate;
    /** 1 deposit, 2 withdraw, 3 opening balance. */
    public int choice;

    public SignOutCompleteListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onAmountEntered(String amount, String remark, String chequeNo, int paymentType, Dialog dialog, String dateText) {
        if (amount == null || amount.trim().isEmpty()) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Amount));
            return;
        }
        double value;
        try {
            // Commas are removed first, so 1,250.50 parses as 1250.5. Any other non-numeric text,
            // such as 12a, shows the same Enter Amount message.
            value = Double.parseDouble(amount.replace(",", "").trim());
        } catch (NumberFormatException e) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Amount));
            return;
        }
        int position;
        double signed;
        // Example: entering -500 stores 500 with choice 1 and -500 with choice 2, because the sign
        // comes from the choice. Choice 3, or any other value, keeps the sign as typed.
        if (choice == 1) {
            position = DEPOSIT;
            signed = Math.abs(value);
        } else if (choice == 2) {
            position = WITHDRAW;
            signed = -Math.abs(value);
        } else {
            position = OPENING_BALANCE;
            signed = value;
        }
        // Zero is refused for a deposit or withdrawal but allowed as an opening balance.
        if (position != OPENING_BALANCE && signed == 0) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Amount));
            return;
        }
        // Called before transId is read. transId is the TIMESTAMP key of the row written below
        // and, on update, of the row taken back.
        ledger.setTransactionId(isUpdate);
        String timestamp = ledger.transId;
        if (timestamp == null || timestamp.isEmpty()) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Unable_to_Save_Transaction_Restart_Activity));
            return;
        }
        int account = ledger.type_category;
        // Uses today's date when no date was entered.
        String sysDate = InvoiceHelper.isEmptyText(dateText) ? InvoiceHelper.getTodayDate() : dateText;
        // The take-back and the write share one transaction, so if either throws, endTransaction
        // runs without success and the old row and balance stay in place.
        DatabaseHelper.database.beginTransaction();
        try {
            if (isUpdate) {
                takeBack(timestamp, account);
            }
            ConfirmListener.write(account, position, signed, timestamp, sysDate, remark);
            DatabaseHelper.database.setTransactionSuccessful();
        } finally {
            DatabaseHelper.database.endTransaction();
        }
        // Reached only after a committed save; the early returns leave the dialog open so the
        // input can be corrected.
        dialog.dismiss();
        ledger.reloadList();
    }

    /** Takes the old row's amount off the account balance and deletes the row. */
    private static void takeBack(String timestamp, int account) {
        try (Cursor cursor = DatabaseHelper.database.rawQuery(
                "SELECT AMOUNT FROM payment_ledger WHERE TIMESTAMP=? AND keyid=?",
                new String[]{timestamp, String.valueOf(account)})) {
            // Every matching row's amount is subtracted, so duplicate rows with the same timestamp
            // are all reversed before the delete.
            while (cursor.moveToNext()) {
                DatabaseHelper.database.execSQL("UPDATE payment_type_balance SET BALANCE=BALANCE-? WHERE keyid=?",
                        new Object[]{cursor.getDouble(0), account});
            }
        }
        DatabaseHelper.database.execSQL("DELETE FROM payment_ledger WHERE TIMESTAMP=? AND keyid=?",
                new Object[]{timestamp, account});
    }
}
