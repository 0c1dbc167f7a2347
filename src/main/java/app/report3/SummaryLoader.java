/*
 * Computes one of two balance summaries on a background thread and hands the result to a
 * RecyclerView on the UI thread. The constructor fixes the mode, and doInBackground calls
 * computeReport. For mode 0, computeReport sums today's transaction totals for two POSITION
 * values. For any other mode, it pairs a stock value from BalanceCalculator with a tax-exclusive
 * stock sum from product_list. Each branch wraps its two numbers as strings in a
 * BalanceCardAdapter and posts it to the activity through a TaskRunnable, while onPreExecute,
 * onProgressUpdate and onPostExecute do nothing.
 */
package app.report3;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BalanceCardAdapter;

import app.config.InvoiceHelper;

import app.ledger.DatabaseHelper;
import app.ledger.BalanceCalculator;

import util.ErrorLogger;

import app.work.TaskRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SummaryLoader extends AsyncTask<String, Void, String> {
    public final Activity activity;
    public final Context context;
    public final RecyclerView recyclerView;
    public final DatabaseHelper db;
    public final ProgressBar progressBar;
    /**
     * Selects the report: 0 gives today's transaction sums, and any other value gives the stock
     * values.
     */
    public final int mode;

    public SummaryLoader(final Context context,
                         final Activity act,
                         final DatabaseHelper db,
                         final RecyclerView rv,
                         final ProgressBar progressBar,
                         final int mode) {
        this.mode = mode;
        this.context = context;
        this.activity = act;
        this.db = db;
        this.recyclerView = rv;
        this.progressBar = progressBar;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final String doInBackground(final String... arg0) {
        // Both branches call computeReport, which switches on mode itself; onPostExecute ignores
        // the returned empty string.
        switch (this.mode) {
            case 0:
                this.computeReport();
                break;
            default:
                this.computeReport();
                break;
        }
        return "";
    }

    @Override
    public final void onProgressUpdate(final Void... values) {
    }

    @Override
    public final void onPostExecute(final String result) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    public final void computeReport() {
        int viewType = 0;

        switch (this.mode) {
            case 0:
                // Formats today's date as yyyy-MM-dd with an English locale so it can be compared
                // as text against SYSDATE; both queries append the resulting clause.
                final String ddate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                final List<String> LG = new ArrayList<>();
                final String date = " AND SYSDATE = '" + ddate + "'  ";
                List<Double> ll;
                try {
                    ll = new ArrayList<>();
                    String qry = "SELECT SUM(TOTAL) FROM transaction_list WHERE POSITION=9" + date;
                    // Each aggregate query yields a single row, so the first column of the first
                    // row holds the sum.
                    Cursor cs = DatabaseHelper.database.rawQuery(qry, null);
                    cs.moveToFirst();
                    ll.add(cs.getDouble(0));
                    cs.close();

                    qry = "SELECT SUM(TOTAL) FROM transaction_list WHERE POSITION=0" + date;
                    cs = DatabaseHelper.database.rawQuery(qry, null);
                    cs.moveToFirst();
                    ll.add(cs.getDouble(0));
                    cs.close();
                } catch (final Exception ignored) {
                    // On any failure both sums fall back to zero, so the list still holds two
                    // entries and the index reads below stay in range.
                    ll = new ArrayList<>();
                    ll.add(0d);
                    ll.add(0d);
                }

                // The POSITION=0 sum is placed first in the adapter list and the POSITION=9 sum
                // second, the reverse of the query order.
                String strY = "" + ll.get(1);
                String strX = "" + ll.get(0);
                LG.add(strY);
                LG.add(strX);

                final List<String> totalString = LG;
                viewType = 3;
                // Passes view type 3 with the two string values; the raw cast holds because LG was
                // created as an ArrayList.
                BalanceCardAdapter adapter1 = new BalanceCardAdapter(this.context, (ArrayList) totalString, this.activity, null, viewType);

                try {
                    // Posts a TaskRunnable carrying this task, the adapter and code 28 to the
                    // activity's UI thread; a failure here is logged, not rethrown.
                    this.activity.runOnUiThread(new TaskRunnable(this, adapter1, 28));
                } catch (final Exception er) {
                    ErrorLogger.logError("", er, "GetSale.j.r");
                }
                break;
            default:
                final BalanceCalculator BC = new BalanceCalculator(0);
                String cd = InvoiceHelper.getTodayDate();
                // Stock value up to today's date from BalanceCalculator, which becomes the first
                // list entry.
                Double difference = BC.getTotalStockValue("", cd, false);

                double qqK = 0;
                Cursor cur = null;
                try {
                    try {
                        // stock value without tax, services and categories 1 and 2 excluded
                        final String qry = "SELECT SUM (STOCK  * " +
                                "CASE WHEN price_excl_tax == 1 THEN PRICE ELSE " +
                                "(PRICE - (PRICE *(gst_percent+cess_percent)/(100+gst_percent+cess_percent))) END ) FROM product_list " +
                                "WHERE category_id!=1 " +
                                "AND " +
                                "category_id!=2 " +
                                "AND " +
                                "is_service =0 " +
                                "AND " +
                                "STOCK>0";
                        // When price_excl_tax is 1 the price is used as is; otherwise tax is
                        // stripped from the inclusive price, e.g. PRICE 118 with gst 18 and cess 0
                        // gives 118 - 118*18/118 = 100 per unit.
                        cur = DatabaseHelper.database.rawQuery(qry, null);
                        cur.moveToFirst();
                        // If the query or read throws, qqK stays 0, so the card shows zero and the
                        // report still runs.
                        qqK = cur.getDouble(0);
                    } catch (final Exception e) {
                        Log.e("d.", "GETPRODUCTSSTOCK2" + e);
                    }
                    // Closing sits after the inner catch, so a cursor that was opened before
                    // getDouble failed is still released.
                    if (cur != null) {
                        cur.close();
                    }
                } catch (final Exception er) {
                    ErrorLogger.logError("GETPRODUCTSSTOCK.3", er, "d.");
                }

                final double value = qqK;

                final List<String> stock = new ArrayList<>();
                final String strX1 = "" + difference;
                final String strY1 = "" + value;
                stock.add(strX1);
                stock.add(strY1);

                // View type 2 with the BalanceCalculator value first and the product_list sum
                // second, posted under code 29 in the same way as the mode 0 path.
                viewType = 2;
                final List<String> totalString1 = stock;
                BalanceCardAdapter adapter0 = new BalanceCardAdapter(this.context, (ArrayList) totalString1, this.activity, null, viewType);

                try {
                    this.activity.runOnUiThread(new TaskRunnable(this, adapter0, 29));

                } catch (final Exception er0) {
                    ErrorLogger.logError("", er0, "GetStock.j.err");
                }
                break;
        }
    }

}
