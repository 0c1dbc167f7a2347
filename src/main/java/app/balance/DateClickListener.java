/*
 * One class serves both date labels. which picks the target view and the flag passed to
 * BalanceSheet.showDatePicker: true for From and false for To.
 */
package app.balance;

import android.view.View;

import melnoria.gstbillingapp.ledger.balance_sheet.BalanceSheet;

/**
 * Click on one of the balance sheet's date labels: which 0 opens the picker for the From date,
 * any other value the one for the To date.
 */
public final class DateClickListener implements View.OnClickListener {
    public final BalanceSheet sheet;
    public final int which;

    public DateClickListener(BalanceSheet sheet, int which) {
        this.sheet = sheet;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (which == 0) {
            // The sheet is passed in explicitly because showDatePicker is static.
            BalanceSheet.showDatePicker(sheet, sheet.fromView, true);
        } else {
            BalanceSheet.showDatePicker(sheet, sheet.toView, false);
        }
    }
}
