/*
 * Dashboard of balance cards, reloaded every time the screen resumes. Party totals, money accounts
 * and open order and quotation counts are read synchronously through DatabaseHelper.database. Each
 * group feeds a horizontal RecyclerView through BalanceCardAdapter, with a mode number picking the
 * card layout. Stock value and today's sales load asynchronously through two SummaryLoader tasks,
 * with their progress bars shown first. onCreate only wires views, and all data comes from
 * onResume.
 */
package melnoria.gstbillingapp.ledger;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.otp.BalanceClickListener;

import app.adapters.BalanceCardAdapter;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.report3.SummaryLoader;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;

/**
 * Business status: rows of balance cards (BalanceCardAdapter) for the party balances, the cash and
 * bank accounts, the stock value and today's sales and purchases (both through SummaryLoader),
 * and the open orders and quotations. A card opens its list; the party heading opens all parties.
 */
public class BusyDash extends BaseActivity {

    private RecyclerView partiesList;
    private RecyclerView banksList;
    private RecyclerView stockList;
    private RecyclerView salesList;
    private RecyclerView ordersList;
    private RecyclerView quotesList;
    private ProgressBar stockProgress;
    private ProgressBar salesProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrledger_busy_dash);
        if (C() != null) {
            C().q(true);
            C().v(InvoiceHelper.getStringRes(R.string.Business_Status));
        }
        partiesList = cardRow(R.id.scrledger_parties_list);
        banksList = cardRow(R.id.scrledger_banks_list);
        stockList = cardRow(R.id.scrledger_stock_list);
        salesList = cardRow(R.id.scrledger_sales_list);
        ordersList = cardRow(R.id.scrledger_orders_list);
        quotesList = cardRow(R.id.scrledger_quotes_list);
        stockProgress = findViewById(R.id.scrledger_stock_progress);
        salesProgress = findViewById(R.id.scrledger_sales_progress);
        // Tapping the party heading goes through BalanceClickListener in mode 1.
        findViewById(R.id.scrledger_parties_title).setOnClickListener(new BalanceClickListener(this, 1));
    }

    private RecyclerView cardRow(int id) {
        RecyclerView list = findViewById(id);
        // Every card row scrolls sideways.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        return list;
    }

    /** Reads every card again, so figures changed on the screens opened from here show. */
    private void loadCards() {
        ArrayList<String> parties = new ArrayList<>();
        ArrayList<ArrayList<String>> banks = new ArrayList<>();
        ArrayList<String> orders = new ArrayList<>();
        ArrayList<String> quotes = new ArrayList<>();
        try {
            // To receive (negative balances, shown as a positive amount), to give, and the net.
            Cursor cursor = DatabaseHelper.database.rawQuery("SELECT TOTAL(CASE WHEN CURRENTBALANCE<0 THEN CURRENTBALANCE ELSE 0 END),"
                    + "TOTAL(CASE WHEN CURRENTBALANCE>0 THEN CURRENTBALANCE ELSE 0 END),TOTAL(CURRENTBALANCE) FROM party_list", null);
            // With an aggregate and no GROUP BY there is always one row. SQLite's TOTAL gives 0.0
            // on an empty table, so an empty party list shows zeros.
            cursor.moveToFirst();
            // Example: balances -500, -200 and 300 give -700 in the first column, shown as 700.
            // The second column gives 300 and the net -400.
            parties.add(InvoiceHelper.formatTwoDecimals(Math.abs(cursor.getDouble(0))));
            parties.add(InvoiceHelper.formatTwoDecimals(cursor.getDouble(1)));
            parties.add(InvoiceHelper.formatTwoDecimals(cursor.getDouble(2)));
            cursor.close();
            // Name, balance and key of each money account; the Credit account is no money.
            cursor = DatabaseHelper.database.rawQuery("SELECT NAME,BALANCE,keyid FROM payment_type_balance WHERE NAME!=? ORDER BY keyid",
                    new String[]{"Credit"});
            while (cursor.moveToNext()) {
                ArrayList<String> row = new ArrayList<>();
                row.add(cursor.getString(0));
                row.add(InvoiceHelper.formatTwoDecimals(cursor.getDouble(1)));
                // The account key goes along as text with each row for the card's tap to use.
                row.add("" + cursor.getInt(2));
                banks.add(row);
            }
            cursor.close();
            // Open purchase orders (6) and sale orders (5), open quotations (1) and proforma invoices (2).
            orders.add("" + countOpen(6));
            orders.add("" + countOpen(5));
            quotes.add("" + countOpen(1));
            quotes.add("" + countOpen(2));
        } catch (Exception e) {
            Log.e("BusyDash", "loadCards", e);
        }
        // The last argument selects the card kind: 0 parties, 1 accounts, 4 orders, 5 quotations.
        partiesList.setAdapter(new BalanceCardAdapter(getApplicationContext(), parties, this, null, 0));
        // Accounts come as rows of name, balance and key in a separate argument, so the flat list
        // is empty.
        banksList.setAdapter(new BalanceCardAdapter(getApplicationContext(), new ArrayList(), this, banks, 1));
        ordersList.setAdapter(new BalanceCardAdapter(getApplicationContext(), orders, this, null, 4));
        quotesList.setAdapter(new BalanceCardAdapter(getApplicationContext(), quotes, this, null, 5));
        // Both bars are shown before the loaders start. Visibility after loading is left to the
        // loaders, which receive the bars.
        stockProgress.setVisibility(ProgressBar.VISIBLE);
        salesProgress.setVisibility(ProgressBar.VISIBLE);
        // Mode 1 fills the stock card and mode 0 the sales and purchase card.
        new SummaryLoader(getApplicationContext(), this, App.getDatabase(), stockList, stockProgress, 1).execute();
        new SummaryLoader(getApplicationContext(), this, App.getDatabase(), salesList, salesProgress, 0).execute();
    }

    private int countOpen(int position) {
        // Counts transactions of one type (POSITION) that are still marked open.
        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM transaction_list WHERE POSITION=? AND is_open=1",
                new String[]{String.valueOf(position)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Override
    public boolean E() {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here, not in onCreate, also covers the first showing and every return from a
        // screen opened by a card.
        loadCards();
    }
}
