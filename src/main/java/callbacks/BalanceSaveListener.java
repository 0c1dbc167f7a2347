/*
 * Checks the typed amount and finds the ledger row by timestamp. It then updates that row and the
 * matching party's balance in one transaction, closes the dialog and reloads the ledger. Empty or
 * unparsable input only shows a message and leaves the dialog open.
 */
package callbacks;

import android.app.Dialog;
import android.database.Cursor;

import app.config.InvoiceHelper;
import app.dialog.AmountCallback;
import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;

/**
 * OK of the dialog that edits a party's opening balance (the ledger row whose timestamp is in
 * InvoiceHelper.currentTimestamp). The entered amount keeps the old entry's sign (receivable or
 * payable); the party's current balance moves by the difference, and the ledger reloads.
 */
public final class BalanceSaveListener implements AmountCallback {
    public final Ledger ledger;
    /** Id of the edited row in the ledger list. */
    public final int entryId;

    public BalanceSaveListener(Ledger ledger, int entryId) {
        this.ledger = ledger;
        this.entryId = entryId;
    }

    @Override
    public void onAmountEntered(String amount, String remark, String chequeNo, int paymentType, Dialog dialog, String dateText) {
        if (amount == null || amount.trim().isEmpty()) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Amount));
            return;
        }
        double entered;
        try {
            // The sign is dropped here and restored from the stored row below, so typing -500 or
            // 500 gives the same result.
            entered = Math.abs(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException e) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Amount));
            return;
        }
        String timestamp = InvoiceHelper.currentTimestamp;
        String phone = null;
        double old = 0;
        // Only the first matching row is read; try-with-resources closes the cursor even if
        // reading throws.
        try (Cursor cursor = DatabaseHelper.db.rawQuery("SELECT PHONE,AMOUNT FROM contact_ledger WHERE POSITION=22 AND TIMESTAMP=?", new String[]{timestamp})) {
            if (cursor.moveToFirst()) {
                phone = cursor.getString(0);
                old = cursor.getDouble(1);
            }
        }
        // With no matching row the dialog just closes, with no message and no reload.
        if (phone == null) {
            dialog.dismiss();
            return;
        }
        // The stored sign wins: old -300 and entered 500 give updated -500.
        double updated = old < 0 ? -entered : entered;
        // endTransaction in finally rolls back both updates unless setTransactionSuccessful was
        // reached.
        DatabaseHelper.db.beginTransaction();
        try {
            DatabaseHelper.db.execSQL("UPDATE contact_ledger SET AMOUNT=?, PUREREMARK=? WHERE POSITION=22 AND TIMESTAMP=?",
                    new Object[]{updated, remark == null ? "" : remark, timestamp});
            // Adds the difference instead of setting the balance, so other movements already in
            // CURRENTBALANCE stay; with old -300 and updated -500 the balance drops by 200.
            DatabaseHelper.db.execSQL("UPDATE party_list SET CURRENTBALANCE=CURRENTBALANCE+? WHERE PHONE=?", new Object[]{updated - old, phone});
            DatabaseHelper.db.setTransactionSuccessful();
        } finally {
            DatabaseHelper.db.endTransaction();
        }
        dialog.dismiss();
        ledger.reloadList();
    }
}
