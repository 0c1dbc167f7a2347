/*
 * Sets up the expense and income management screen by giving each of its four buttons its own
 * ExpenseIncomeClickListener; the listeners differ only in the number they carry.
 */
package melnoria.gstbillingapp.ledger;

import android.os.Bundle;

import app.config.InvoiceHelper;
import app.ui2.ExpenseIncomeClickListener;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Expense and income heads: opens the expense or income categories (MultiList) and the expense or
 * income items (Products), through ExpenseIncomeClickListener.
 */
public class ManageExpinc extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrledger_manage_expinc);
        if (C() != null) {
            C().q(true);
            C().v(InvoiceHelper.getStringRes(R.string.Manage_Expenses___other_Income));
        }
        // Numbers 0 and 1 go to the expense and income heads, and 2 and 3 to the expense and
        // income items. The number is all that tells the four clicks apart, so a new button needs
        // a number of its own.
        findViewById(R.id.scrledger_exp_heads).setOnClickListener(new ExpenseIncomeClickListener(this, 0));
        findViewById(R.id.scrledger_inc_heads).setOnClickListener(new ExpenseIncomeClickListener(this, 1));
        findViewById(R.id.scrledger_exp_items).setOnClickListener(new ExpenseIncomeClickListener(this, 2));
        findViewById(R.id.scrledger_inc_items).setOnClickListener(new ExpenseIncomeClickListener(this, 3));
    }

    @Override
    public boolean E() {
        onBackPressed();
        return true;
    }
}
