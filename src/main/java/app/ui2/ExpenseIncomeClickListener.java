/*
 * Opens the screen that matches a click on the expense and income screen, and the branch depends
 * on the type fixed at construction. Types 0 and 1 start MultiList with list position 2 or 3 and
 * "click" false. Type 2 and every other value start Products in "change" mode with act_type
 * CHANGEEXPINC. Before that they set InvoiceHelper.lastSelectedIndex to 1 or 2 and pass the
 * Expense or Income string as the header.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.ManageExpinc;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.products.Products;

import app.config.InvoiceHelper;

public final class ExpenseIncomeClickListener implements View.OnClickListener {

    /**
     * Any value above 2, or below 0, takes the income branch.
     */
    public final int type;
    public final ManageExpinc screen;

    public ExpenseIncomeClickListener(ManageExpinc screen, int what) {
        this.type = what;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (type)
        {
            case 0:
                Intent i=new Intent(screen,MultiList.class);
                i.putExtra("pos",2);
                i.putExtra("click",false);
                screen.startActivity(i);
                break;
            case 1:
                i=new Intent(screen,MultiList.class);
                i.putExtra("pos",3);
                i.putExtra("click",false);
                screen.startActivity(i);
                break;
            case 2:
                // The shared static index is written before startActivity, so it already holds the
                // new value when Products starts.
                InvoiceHelper.lastSelectedIndex = 1;
                i= new Intent(screen.getApplicationContext(),Products.class);
                i.putExtra("method","change");
                i.putExtra("act_type","CHANGEEXPINC");
                i.putExtra("act_header", InvoiceHelper.getStringRes(R.string.Expense));
                screen.startActivity(i);
                break;
            default:
                InvoiceHelper.lastSelectedIndex = 2;
                i= new Intent(screen.getApplicationContext(),Products.class);
                i.putExtra("method","change");
                i.putExtra("act_type","CHANGEEXPINC");
                i.putExtra("act_header", InvoiceHelper.getStringRes(R.string.Income));
                screen.startActivity(i);
                break;

        }
    }
}
