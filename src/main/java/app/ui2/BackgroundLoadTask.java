/*
 * Runs background work for three screens, chosen by mode: 0 treats the activity as a Ledger and
 * fills its header, 1 treats it as a ProfitLossDash, and 2 or any other value as a BalanceSheet.
 * For mode 0, doInBackground cancels any unfinished earlier task, reads balances or stock values
 * from the database according to the intent's fun extra and posts the header text; for the day
 * book it also builds a SummaryTask and stores it as the ledger's active task. For the other
 * modes, onPreExecute shows progress, doInBackground queues the screen update on the UI thread,
 * and onPostExecute hides the progress again. The mode must match the activity's real type,
 * because every branch casts to it.
 */
package app.ui2;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import app.config.InvoiceHelper;
import app.model.LedgerItem;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import app.menu.ToolbarHelper;
import app.report2.SummaryTask;
import util.ErrorLogger;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.callbacks.ContainerView;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.ProfitLossDash;
import melnoria.gstbillingapp.ledger.balance_sheet.BalanceSheet;
import melnoria.gstbillingapp.root.BaseActivity;
import libraries.resizetext.ResizeTextViewBold;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class BackgroundLoadTask extends AsyncTask
{
    public final BaseActivity activity;
    /**
     * Selects the branch in every callback; a value that does not match the activity's class fails
     * with ClassCastException on the first cast.
     */
    public int mode;


    /**
     * Fixes mode 2, the balance-sheet branch, for this activity type.
     */
    public BackgroundLoadTask(BalanceSheet m)
    {
        this(m, 2);
        this.mode=2;
    }
    /**
     * Takes any BaseActivity: mode 0 expects a Ledger, 1 a ProfitLossDash, and other values a
     * BalanceSheet.
     */
    public BackgroundLoadTask(BaseActivity activity, int mode)
    {
        this.mode=mode;
        this.activity = activity;
    }
    /**
     * Fixes mode 1, the profit-and-loss branch, for this activity type.
     */
    public BackgroundLoadTask(ProfitLossDash m) {
        this(m, 1);
        this.mode=1;
    }

    /**
     * Called from doInBackground on the worker thread; it only queues work on the activity's UI
     * thread and returns true at once, without waiting for that work to run. Mode 1 targets
     * ProfitLossDash and every other mode targets BalanceSheet, so calling it in mode 0 would fail
     * the cast.
     */
    public Boolean refreshScreen()
    {
        switch (mode)
        {
                case 1:


                    ProfitLossDash activity= (ProfitLossDash) this.activity;
                    activity.runOnUiThread(new androidx.activity.d_2(this, 26));
                    return true;

                    default:


                        BalanceSheet sheet= (BalanceSheet) this.activity;
                        sheet.runOnUiThread(new androidx.activity.d_2(this, 29));
                        return true;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode)
        {
            case 0:
                String[] args = (String[]) params;
                Ledger ledger = (Ledger) activity;
                // A still-running earlier task, such as the SummaryTask stored further down on a
                // previous run, is cancelled before the new work starts.
                AsyncTask asyncTask = ledger.activeTask;
                if (asyncTask != null && asyncTask.getStatus() != Status.FINISHED) {
                    ledger.activeTask.cancel(true);
                }
                // The fun checks below are independent ifs, so each matching key posts its own
                // header text.
                if (ErrorLogger.hasExtraValue(ledger, "fun", "stock")) {
                    // The calculator is created once and then reused on later runs for the same
                    // ledger.
                    if (ledger.balanceCalculator == null) {
                        ledger.balanceCalculator = new BalanceCalculator(0);
                    }
                    DatabaseHelper stockHelper = ledger.helper;
                    int stockMode = ledger.stocktype;
                    String reference = InvoiceHelper.pendingReference;
                    ContainerView container = ledger.getContainerView();
                    ToolbarHelper toolbar = ledger.progressDialog;
                    BalanceCalculator calculator = ledger.balanceCalculator;
                    stockHelper.getClass();
                    // Only stock type 0 computes a valued stock figure; other types show the
                    // pending title and the reference instead.
                    if (stockMode == 0) {
                        Cursor rawQuery = DatabaseHelper.database.rawQuery("SELECT STOCK,'',PRIMARY_UNIT,'' FROM product_list WHERE SNO=?", new String[]{String.valueOf(reference)});
                        while (rawQuery.moveToNext()) {
                            Double stock = rawQuery.getDouble(0);
                            calculator.getClass();
                            // Each product row looks up the latest date in the product ledger as
                            // the cut-off for costing. If that date is null or not in yyyy-MM-dd
                            // form, parsing throws, the exception is swallowed, and the raw string
                            // is passed on unchanged.
                            Cursor dateCursor = DatabaseHelper.database.rawQuery("SELECT MAX (SYSDATE) FROM product_ledger", null);
                            dateCursor.moveToFirst();
                            String lastDate = dateCursor.getString(0);
                            Locale locale = Locale.ENGLISH;
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
                            try {
                                lastDate = format.format(com.bumptech.glide.e_2.e(format.parse(lastDate)));
                            } catch (Exception e) {
                            }
                            dateCursor.close();
                            // Zero stock forces a value of 0.0 whatever the costing returns, so a
                            // product with stock 0 always shows a zero value.
                            Double value = BalanceCalculator.computeFifoCost(stock, reference, lastDate);
                            if (stock.doubleValue() == 0.0) {
                                value = 0.0;
                            }
                            // products without a unit are shown in pieces
                            if (rawQuery.getString(2) == null || rawQuery.getString(2).equalsIgnoreCase("")) {
                                InvoiceHelper.selectedUnit = "Pcs";
                            } else {
                                InvoiceHelper.selectedUnit = rawQuery.getString(2);
                            }
                            // The header reads the product name, a comma, the localized Value
                            // label and the formatted amount.
                            toolbar.postLarge(container, DatabaseHelper.getProductName(reference) + " ," + InvoiceHelper.getStringRes(R.string.Value) + " " + InvoiceHelper.formatAmount(value, false));
                        }
                    } else {
                        toolbar.postLarge(container, com.google.android.gms.measurement.internal.a_2.l(new StringBuilder(""), InvoiceHelper.pendingTitle, " #", reference));
                    }
                }
                if (ErrorLogger.hasExtraValue(ledger, "fun", "conled")) {
                    DatabaseHelper databaseHelper = ledger.helper;
                    String str = InvoiceHelper.pendingReference;
                    databaseHelper.getClass();
                    // Starts at 0.0, so a missing party or a failed query still yields a zero
                    // balance; when several rows match, the last one read wins.
                    Double d = Double.valueOf(0.0d);
                    try {
                        Cursor rawQuery = DatabaseHelper.database.rawQuery("SELECT CURRENTBALANCE FROM party_list WHERE PHONE =?", new String[]{String.valueOf(str)});
                        while (rawQuery.moveToNext()) {
                            d = Double.valueOf(rawQuery.getDouble(0));
                        }
                        rawQuery.close();
                    } catch (Exception e) {
                        ErrorLogger.log("d.GETONLYBALANCECONTACT", e, "tag");
                    }
                    InvoiceHelper.selectedType = InvoiceHelper.formatTwoDecimals(d);
                    ledger.progressDialog.postLarge(ledger.getContainerView(), "(" + InvoiceHelper.formatRupeesText(InvoiceHelper.selectedType, true) + ") " + InvoiceHelper.pendingTitle);
                }
                if (ErrorLogger.hasExtraValue(ledger, "fun", "expinc")) {
                    // Case-insensitive match: EXPENSE and INCOME each get their own label, and any
                    // other entry type gets the combined label.
                    String title = ledger.entryType.equalsIgnoreCase("EXPENSE") ? InvoiceHelper.getStringRes(R.string.Expense) : ledger.entryType.equalsIgnoreCase("INCOME") ? InvoiceHelper.getStringRes(R.string.Income) : InvoiceHelper.getStringRes(R.string.Expense___Income);
                    ledger.progressDialog.postLarge(ledger.getContainerView(), title);
                }
                if (ErrorLogger.hasExtraValue(ledger, "fun", "payled")) {
                    DatabaseHelper databaseHelper2 = ledger.helper;
                    ledger.getApplicationContext();
                    int paymentTypeId = ledger.type_category;
                    databaseHelper2.getClass();
                    Double d2 = Double.valueOf(0.0d);
                    String str2;
                    balance: {
                        try {
                            // The payment type id is an int appended directly into the SQL text.
                            Cursor rawQuery2 = DatabaseHelper.database.rawQuery("SELECT BALANCE FROM payment_type_balance WHERE  keyid =" + paymentTypeId, null);
                            while (rawQuery2.moveToNext()) {
                                d2 = Double.valueOf(rawQuery2.getDouble(0));
                            }
                            rawQuery2.close();
                        } catch (Exception e2) {
                            ErrorLogger.log("d.GETONLYBALANCEPAYMENT", e2, "tag");
                            // On failure the labeled block is left early, so the balance text
                            // stays empty instead of becoming a formatted zero.
                            str2 = "";
                            break balance;
                        }
                        str2 = InvoiceHelper.formatTwoDecimals(d2);
                    }
                    InvoiceHelper.selectedType = str2;
                    String localizePaymentMode = InvoiceHelper.localizePaymentMode(ledger.partyName);
                    // With no filter the header uses the large style; with a filter it uses the
                    // small style and appends the filter text.
                    if (InvoiceHelper.isEmptyText(ledger.filterString)) {
                        ledger.progressDialog.postLarge(ledger.getContainerView(), "(" + InvoiceHelper.formatRupeesText(InvoiceHelper.selectedType, true) + ") " + localizePaymentMode);
                    } else {
                        ledger.progressDialog.postSmall(ledger.getContainerView(), "(" + InvoiceHelper.formatRupeesText(InvoiceHelper.selectedType, true) + ") " + localizePaymentMode + " " + ledger.filterString);
                    }
                }
                if (ErrorLogger.hasExtraValue(ledger, "fun", "daybook")) {
                    DatabaseHelper databaseHelper3 = ledger.helper;
                    ledger.getApplicationContext();
                    String dateSql = ledger.date_text_store;
                    String dateRange = ledger.phone_string;
                    databaseHelper3.getClass();
                    ArrayList payments = new ArrayList<>();
                    // The query text is built by ErrorLogger.concat from the fixed SELECT prefix
                    // and the ledger's stored date clause and second clause.
                    String query = ErrorLogger.concat(" SELECT '',AMOUNT FROM payment_ledger WHERE ", dateSql, dateRange);
                    try {
                        Cursor rawQuery3 = DatabaseHelper.database.rawQuery(query, null);
                        while (rawQuery3.moveToNext()) {
                            // Rows whose first column reads as 22 are left out; every other row
                            // becomes a LedgerItem that carries only its amount as text.
                            if (rawQuery3.getInt(0) != 22) {
                                String amount = "" + rawQuery3.getDouble(1);
                                payments.add(new LedgerItem("", "", 0, "", amount, 0, "", "", "", "", ""));
                            }
                        }
                        rawQuery3.close();
                    } catch (Exception e3) {
                        ErrorLogger.log("GETPAYMENTLEDGERDAYBOOKPURE ", e3, "d.");
                    }
                    ContainerView container = ledger.getContainerView();
                    ToolbarHelper toolbar = ledger.progressDialog;
                    String function = ledger.getIntent().getExtras().getString("fun");
                    String partyFilter = ledger.filterString;
                    ResizeTextViewBold sendButton = ledger.sendClass;
                    ResizeTextViewBold recButton = ledger.recClass;
                    // The SummaryTask receives the rows plus the send and receive views, the
                    // container and the toolbar. It is stored as the ledger's active task, so the
                    // next run cancels it if it is still unfinished; it is not executed here.
                    SummaryTask summaryTask = new SummaryTask();
                    summaryTask.expenseView = sendButton;
                    summaryTask.incomeView = recButton;
                    summaryTask.voucherType = function;
                    summaryTask.rows = payments;
                    summaryTask.target = container;
                    summaryTask.spanStyle = toolbar;
                    summaryTask.partyName = partyFilter;
                    ledger.activeTask = summaryTask;
                    ledger.runOnUiThread(new androidx.activity.d_2(this, 21));
                }
                // Mode 0 always returns null, which onPostExecute passes to the superclass as a
                // String.
                return null;
                // Both remaining modes do the same work, and their parameters are not read.
                case 1:
                    Void[] voids = (Void[]) params;
                    return refreshScreen();


                    default:
                        Object[] voidParams = params;
                        return  refreshScreen();
        }
    }

    /**
     * Mode 0 does no extra work after loading. In the other branches the inner switch re-tests the
     * same mode, so mode 1 always reaches the ProfitLossDash arm, which shows the scroll view and
     * closes its loader. Any other mode reaches the BalanceSheet arm, which closes the dialog
     * opened in onPreExecute.
     */
    @Override
    public final void onPostExecute(Object result) {


        switch (mode)
        {
            case 0:
                super.onPostExecute((String) result);
                break;
            case 1:
                Boolean bool = (Boolean) result;

                switch (mode)
                {

                    case 1:


                        ProfitLossDash activity= (ProfitLossDash) this.activity;
                        activity.credScrollView.setVisibility(View.VISIBLE);
                        activity.progressLoader.dismiss();
                        break;

                    default:


                        BalanceSheet sheet= (BalanceSheet) this.activity;
                        sheet.balanceDb.dismiss();
                        break;
                }
                break;
                default:

                    Boolean bool1 = (Boolean) result;

                    switch (mode)
                    {

                        case 1:


                            ProfitLossDash activity= (ProfitLossDash) this.activity;
                            activity.credScrollView.setVisibility(View.VISIBLE);
                            activity.progressLoader.dismiss();
                            break;

                        default:


                            BalanceSheet sheet= (BalanceSheet) this.activity;
                            sheet.balanceDb.dismiss();
                            break;
                    }
                    break;
        }


    }

    /**
     * Opens what onPostExecute later closes: mode 1 updates the dashboard title, and other
     * non-zero modes show a Loading dialog on the balance sheet. Mode 0 shows nothing.
     */
    @Override
    public final void onPreExecute() {


        switch (mode)
        {
            case 0:
                super.onPreExecute();

                break;
                case 1:
                    ProfitLossDash activity= (ProfitLossDash) this.activity;
                    activity.updateTitle();
                    break;
                default:
                    BalanceSheet sheet= (BalanceSheet) this.activity;
                    sheet.balanceDb.showLoading(sheet, InvoiceHelper.getStringRes(R.string.Loading));

        }

    }
}
