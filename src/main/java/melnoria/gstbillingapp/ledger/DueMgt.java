/*
 * Hub for payment dues, reached with counts of due, overdue and all bills for sales, sales
 * returns, purchases and purchase returns. Each row starts DueTxn with a "fun" extra naming the
 * list. The days row opens a numeric input dialog, whose value DueMgtSettingsListener stores.
 * After it is set, the counts and the days line are refreshed. Counts are read in onResume, so
 * they update after returning from a list.
 */
package melnoria.gstbillingapp.ledger;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.ledger.DatabaseHelper;
import app.ui2.DueMgtSettingsListener;
import app.ui2.NamedCount;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;

/**
 * Payment dues: opens the list of bills due, overdue or all (DueTxn), each with its count, and
 * sets after how many days overdue bills are still reminded of.
 */
public class DueMgt extends BaseActivity {

    public DatabaseHelper dataHelper;
    private TextView dueText;
    private TextView overdueText;
    private TextView allText;
    private TextView daysText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrledger_due_mgt);
        dataHelper = App.getDatabase();
        if (C() != null) {
            C().q(true);
            C().v(InvoiceHelper.getStringRes(R.string.Manage_Payment_Dues));
        }
        dueText = findViewById(R.id.scrledger_due_text);
        overdueText = findViewById(R.id.scrledger_overdue_text);
        allText = findViewById(R.id.scrledger_all_text);
        daysText = findViewById(R.id.scrledger_days_text);
        // The strings passed here are the values DueTxn matches on, ignoring case.
        findViewById(R.id.scrledger_due).setOnClickListener(v -> openList("due"));
        findViewById(R.id.scrledger_overdue).setOnClickListener(v -> openList("overdue"));
        findViewById(R.id.scrledger_all).setOnClickListener(v -> openList("all"));
        findViewById(R.id.scrledger_days).setOnClickListener(v -> editReminderDays());
    }

    private void openList(String fun) {
        Intent intent = new Intent(this, DueTxn.class);
        intent.putExtra("fun", fun);
        startActivity(intent);
    }

    /** Asks for the days; DueMgtSettingsListener stores them. */
    private void editReminderDays() {
        DueMgtSettingsListener listener = new DueMgtSettingsListener(this);
        DialogFactory dialog = new DialogFactory(this);
        dialog.title = InvoiceHelper.getStringRes(R.string.Due_Reminder);
        // The dialog opens with the stored days as its current text.
        dialog.message = "" + DatabaseHelper.getDueReminderDays();
        dialog.hint = InvoiceHelper.getStringRes(R.string.Enter_Days);
        // 2 is Android's InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits.
        dialog.inputType = 2;
        dialog.cancelable = true;
        dialog.setIconResource(R.drawable.setting);
        dialog.positiveText = InvoiceHelper.getStringRes(R.string.SET);
        dialog.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
        dialog.onPositiveListener = text -> {
            // Stored first, so showCounts reads the new days straight afterwards.
            listener.apply(text);
            showCounts();
        };
        dialog.showEditDialog();
    }

    /** The number of bills in each list and the reminder days. */
    private void showCounts() {
        // Each NamedCount pairs a label with a transaction POSITION: 0 sale, 3 sales return, 9
        // purchase, 4 purchase return. DueTxn offers the same four.
        ArrayList types = new ArrayList();
        types.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Sale), 0));
        types.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Sales_Return), 3));
        types.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Purchase), 9));
        types.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Purchase_Return), 4));
        // SOON >=0 and SOON <0 split the bills, so the all figure is their sum. For example, 4 due
        // and 3 overdue show all as 7 without a third query.
        int due = DatabaseHelper.countDueBills(types, " AND SOON >=0 ", "");
        int overdue = DatabaseHelper.countDueBills(types, " AND SOON <0 ", "");
        dueText.setText(InvoiceHelper.getStringRes(R.string.Bill_Due) + " (" + due + ")");
        overdueText.setText(InvoiceHelper.getStringRes(R.string.scrledger_overdue) + " (" + overdue + ")");
        allText.setText(InvoiceHelper.getStringRes(R.string.scrledger_all_dues) + " (" + (due + overdue) + ")");
        daysText.setText(InvoiceHelper.getStringRes(R.string.scrledger_reminder_days) + ": " + DatabaseHelper.getDueReminderDays());
    }

    @Override
    public boolean E() {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The only place counts are first read, since onCreate does not call showCounts.
        showCounts();
    }
}
