/*
 * Saves new entries typed into MultiList's dialogs and refreshes the list. Each handler rejects
 * empty text, a name that MultiList.isDuplicate reports for the current listType, and a name
 * containing an apostrophe. It then writes through screen.dbHelper, sets pendingSubtitle to the
 * SAVE string and calls loadItems. apply serves listTypes 0 and 3, export adds a bank account with
 * an opening balance, and select saves a record with a tax flag.
 */
package app.ui2;

import android.app.Dialog;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.MultiList;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.ExportCallback;
import app.dialog.SelectionCallback;
import app.dialog.TextCallback;

public final class MultiListCallbacks implements ExportCallback, SelectionCallback, ActionCallback, TextCallback {
    public final MultiList screen;

    /**
     * The int argument is ignored.
     */
    public MultiListCallbacks(MultiList screen, int unused) {
        this.screen = screen;
    }

    @Override
    public final void apply(String input) {
        if (InvoiceHelper.isSameText(input, "")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
            return;
        }
        if (MultiList.isDuplicate(screen.listType, null, input, true, "")) return;
        if (InvoiceHelper.containsApostrophe(input)) return;

        // Other list types fall through both branches and save nothing.
        if (screen.listType == 0) {
            if (screen.dbHelper.updateName(0, input, true)) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
                screen.loadItems();
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
            }
        } else if (screen.listType == 3) {
            // listType 3 saves record kind 0 with flag 0. A -1 row id leaves the list unreloaded
            // and shows no message.
            long rowId = screen.dbHelper.saveRecord(0, 0, input);
            if (rowId != -1) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
                screen.loadItems();
            }
        }
    }

    @Override
    public final void export(String paymentType, String balance, Dialog dialog) {
        if (paymentType.equals("")) {
            InvoiceHelper.showMessageDialog(screen.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Payment_Type_Empty));
            return;
        }
        if (balance.equals("")) {
            InvoiceHelper.showMessageDialog(screen.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Balance_Empty));
            return;
        }
        // The check ignores case, so "CREDIT" is rejected too.
        if (paymentType.equalsIgnoreCase("credit")) {
            InvoiceHelper.showMessageDialog(screen.getApplicationContext(), InvoiceHelper.getStringRes(R.string.New_Bank_Cannot_be_named_as_Credit));
            return;
        }
        if (MultiList.isDuplicate(screen.listType, dialog, paymentType, true, "")) return;
        if (InvoiceHelper.containsApostrophe(paymentType)) return;

        // The balance string is passed as typed; the only check on it here is that it is not
        // empty.
        screen.dbHelper.saveBankAccount(screen.getApplicationContext(), paymentType, balance);
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
        screen.loadItems();
        // The dialog closes only after a save, so any failed check leaves it open for correction.
        dialog.dismiss();
    }

    @Override
    public final void select(int choice, String input) {
        if (InvoiceHelper.isSameText(input, "")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
            return;
        }
        if (MultiList.isDuplicate(screen.listType, null, input, true, "")) return;
        if (InvoiceHelper.containsApostrophe(input)) return;

        // Choice 0 stores flag 1 and any other choice stores 0, both under record kind 1.
        boolean includeTax = choice == 0;
        long rowId = screen.dbHelper.saveRecord(1, includeTax ? 1 : 0, input);
        if (rowId != -1) {
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
            screen.loadItems();
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
        }
    }

    @Override
    public final void refresh() {
        // no-op
    }
}
