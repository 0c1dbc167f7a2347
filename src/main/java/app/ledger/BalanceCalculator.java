/*
 * Rolls stored party, payment-type and product balances back to an earlier date. Each starts from
 * the current figure and subtracts every ledger amount dated from that date up to the ledger's
 * latest date. Stock values use a FIFO cost over ledger rows read newest first. report,
 * loadStockReport and getTotalStockValue chain getLastProductDate, getStockOnDate and
 * computeFifoCost. The other methods serve callback and adapter roles by delegating to source,
 * whose type is fixed by the constructor, so each of them only works on an instance built with the
 * matching source.
 */
package app.ledger;


import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.backup.RestoreTask;
import callbacks.ResultCallback;
import app.config.InvoiceHelper;
import app.dispatch.DialogActionListener;
import app.drive.ProgressCallback;
import app.pdf.animation.CsvExporter;
import files.FileCallback;
import app.menu.DataHelper;
import model.BalanceRow;
import app.report.CustomerRecord;
import app.report.QueryBuilder;
import app.results.ActivityResultHandler;
import sheets.SheetCallback;
import intents.IntentExtraChecker;
import tasks.TaskListener;
import tasks.TaskQueue;
import timing.TimeTracker;
import app.ui.UiUpdateRunnable;
import util.ErrorLogger;

import melnoria.gstbillingapp.App;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.record.BiffHeaderInput;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.ss.format.CellElapsedFormatter;
import org.apache.poi.ss.format.CellFormatPart;
import org.apache.poi.ss.format.ElapsedFormatterBridge;
import org.apache.poi.ss.format.i_2;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.LookupValueVector;
import org.apache.poi.ss.usermodel.charts.ChartDataSource;
import org.apache.poi.util.LittleEndianInput;
import org.w3c.dom.Document;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;
import libraries.sqlitemanager.TableActivity;

public final class BalanceCalculator implements ResultCallback, BiffHeaderInput, i_2,
        LookupValueVector, ChartDataSource, SheetCallback, ProgressCallback,
        FileCallback, RadioRealButtonGroup.OnPositionChangedListener {
    /**
     * Set by every constructor. Only onMessage and onFileSaved branch on it; the specialised
     * constructors fix it at 4, 6, 7 or 10.
     */
    public int kind;
    /**
     * Untyped holder that each role casts to what it needs: LittleEndianInput, Set,
     * CellElapsedFormatter, Object[], ValueEval, DialogActionListener, TaskQueue, CsvExporter or
     * TableActivity. Calling a method on an instance built around another type throws
     * ClassCastException.
     */
    public final Object source;

    /**
     * General constructor for roles where the caller supplies both the source and the kind.
     */
    public BalanceCalculator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Returns one CustomerRecord per party, each with its balance rolled back to the given date.
     * Filter 2 keeps positive balances, 1 keeps negative ones, and any other value keeps all
     * parties.
     */
    public static ArrayList loadParties(int filter, String date) {
        Locale locale = Locale.ENGLISH;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        // The date is parsed, passed through e_2.e and formatted again as yyyy-MM-dd. If parsing
        // fails, the exception is swallowed and the date stays as passed.
        try {
            date = dateFormat.format(com.bumptech.glide.e_2.e(dateFormat.parse(date)));
        } catch (Exception e) {
        }
        ArrayList<CustomerRecord> parties = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        if (filter == 2) {
            where.append(" WHERE CURRENTBALANCE>0");
        } else if (filter == 1) {
            where.append(" WHERE CURRENTBALANCE<0");
        }
        // The WHERE text is fixed by the filter, so no query arguments are needed.
        Cursor cursor = DatabaseHelper.database.rawQuery(
                "SELECT PHONE,NAME,ADDRESS,GSTIN,CURRENTBALANCE,user_phone FROM party_list"
                        + where.toString(), (String[]) null);
        while (cursor.moveToNext()) {
            String phone = cursor.getString(0);
            // PHONE is only used to select the party's ledger rows. The record itself stores
            // user_phone from column 5.
            Double balance = adjustPartyBalance(Double.valueOf(cursor.getDouble(4)), phone, date);
            parties.add(new CustomerRecord(cursor.getString(5), cursor.getString(1), balance, cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return parties;
    }

    /**
     * Returns the BALANCE of the payment type with the given key, rolled back to the date. When
     * exactDate is true the date is used as given, without the e_2.e rewrite.
     */
    public static Double getPaymentTypeBalance(int keyId, String date, boolean exactDate) {
        Locale locale = Locale.ENGLISH;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        if (!exactDate) {
            try {
                date = dateFormat.format(com.bumptech.glide.e_2.e(dateFormat.parse(date)));
            } catch (Exception e) {
            }
        }
        // Stays 0 when no row matches keyId. If several rows match, the last one read wins.
        Double balance = 0.0d;
        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT keyid,BALANCE FROM payment_type_balance WHERE keyid=" + keyId, (String[]) null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            balance = Double.valueOf(cursor.getDouble(1));
            // The latest date is taken over the whole payment_ledger, not just the rows of this
            // key.
            Cursor ledgerCursor = DatabaseHelper.database.rawQuery("SELECT MAX(SYSDATE) FROM payment_ledger", (String[]) null);
            ledgerCursor.moveToFirst();
            String lastDate = ledgerCursor.getString(0);
            // An empty ledger yields null here, and today's date is used as the upper bound
            // instead.
            if (lastDate == null || lastDate.equalsIgnoreCase("")) {
                lastDate = InvoiceHelper.getTodayDate();
            }
            // Amounts are subtracted only when compareDates returns at most 1. Otherwise the
            // stored balance is returned unchanged.
            if (DataHelper.compareDates(lastDate, date) <= 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT AMOUNT FROM payment_ledger WHERE ");
                sb.append(" keyid=");
                sb.append(id);
                sb.append(" AND SYSDATE BETWEEN ? AND ?");
                String query = sb.toString();
                // BETWEEN includes both ends. For example, a stored balance of 500 with amounts
                // 100 and 50 in range gives 350.
                ledgerCursor = DatabaseHelper.database.rawQuery(query, new String[]{String.valueOf(date), lastDate});
                while (ledgerCursor.moveToNext()) {
                    try {
                        // A row whose amount cannot be read is skipped and the running balance is
                        // kept.
                        balance = Double.valueOf(balance.doubleValue() - ledgerCursor.getDouble(0));
                    } catch (Exception e) {
                    }
                }
            }
            ledgerCursor.close();
        }
        cursor.close();
        return balance;
    }

    /**
     * Latest SYSDATE in product_ledger, or today's date when the ledger is empty. Callers use it
     * as the upper bound for getStockOnDate.
     */
    public static String getLastProductDate() {
        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT MAX (SYSDATE) FROM product_ledger", (String[]) null);
        cursor.moveToFirst();
        String lastDate = cursor.getString(0);
        return (lastDate == null || lastDate.equalsIgnoreCase("")) ? InvoiceHelper.getTodayDate() : lastDate;
    }

    /**
     * Returns the party with this phone, with its balance rolled back to the date. Returns null
     * when no row matches, and the last match when there are several.
     */
    public static CustomerRecord getPartyByPhone(String date, String phone, boolean exactDate) {
        Locale locale = Locale.ENGLISH;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        if (!exactDate) {
            try {
                date = dateFormat.format(com.bumptech.glide.e_2.e(dateFormat.parse(date)));
            } catch (Exception e) {
            }
        }
        CustomerRecord party = null;
        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT PHONE,NAME,ADDRESS,GSTIN,CURRENTBALANCE,user_phone FROM party_list WHERE PHONE=?", new String[]{String.valueOf(phone)});
        while (cursor.moveToNext()) {
            String partyPhone = cursor.getString(0);
            Double balance = adjustPartyBalance(Double.valueOf(cursor.getDouble(4)), partyPhone, date);
            party = new CustomerRecord(cursor.getString(5), cursor.getString(1), balance, cursor.getString(2), cursor.getString(3));
        }
        cursor.close();
        return party;
    }

    /**
     * Subtracts from the given balance every contact_ledger amount for this phone dated between
     * date and the latest date in contact_ledger. For example, 800 with amounts 300 and -100 in
     * range gives 800 - 300 + 100 = 600.
     */
    public static Double adjustPartyBalance(Double balance, String phone, String date) {
        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT MAX(SYSDATE) FROM contact_ledger", (String[]) null);
        cursor.moveToFirst();
        String lastDate = cursor.getString(0);
        if (lastDate == null || lastDate.equalsIgnoreCase("")) {
            lastDate = InvoiceHelper.getTodayDate();
        }
        // As in getPaymentTypeBalance, nothing is subtracted unless compareDates returns at most
        // 1.
        if (DataHelper.compareDates(lastDate, date) <= 1) {
            String query = "SELECT AMOUNT FROM contact_ledger WHERE  PHONE=? AND SYSDATE BETWEEN ? AND ?";
            // The MAX cursor is closed here because the variable is about to point at the amount
            // query.
            cursor.close();
            cursor = DatabaseHelper.database.rawQuery(query, new String[]{String.valueOf(phone), String.valueOf(date), lastDate});
            while (cursor.moveToNext()) {
                try {
                    balance = Double.valueOf(balance.doubleValue() - cursor.getDouble(0));
                } catch (Exception e) {
                }
            }
        }
        cursor.close();
        return balance;
    }

    /**
     * Costs a quantity of product sno from ledger rows of positions 9, 22 and 23 dated before
     * date, newest first. Rows are read five at a time until the quantity is covered or the rows
     * run out.
     */
    public static Double computeFifoCost(Double quantity, String sno, String date) {
        Double zero = 0.0;
        // InvoiceHelper.selectedDate is appended as raw SQL condition text in both queries, so it
        // must be empty or begin with a connector such as AND.
        String countQuery = "SELECT COUNT(*) from product_ledger  WHERE  SYSDATE<? AND SNO=? AND ( POSITION=4 OR POSITION=9 OR POSITION=22 OR POSITION=23  )"
                + InvoiceHelper.selectedDate + " ORDER BY SYSDATE DESC , TIMESTAMP DESC ";
        Cursor cursor = DatabaseHelper.database.rawQuery(countQuery, new String[]{String.valueOf(date), String.valueOf(sno)});
        cursor.moveToFirst();
        // rowCount is used only to decide when to stop paging.
        int rowCount = cursor.getInt(0);
        cursor.close();
        // A quantity of 0 or less skips the loop and costs 0.
        Double remaining = quantity;
        Double cost = zero;
        int offset = 0;
        // reads the ledger rows newest first, five per page, until the quantity is covered
        while (remaining.doubleValue() > 0.0d) {
            ArrayList rows = new ArrayList();
            String pageQuery = new StringBuilder("SELECT AMOUNT,BALANCE,SYSDATE from product_ledger  WHERE  SYSDATE<? AND SNO=? AND (  POSITION=9 OR POSITION=22 OR POSITION=23  )")
                    .append(InvoiceHelper.selectedDate)
                    .append(" ORDER BY SYSDATE DESC , TIMESTAMP DESC  LIMIT ").append(offset).append(",5").toString();
            Cursor pageCursor = DatabaseHelper.database.rawQuery(pageQuery, new String[]{String.valueOf(date), String.valueOf(sno)});
            while (pageCursor.moveToNext()) {
                // AMOUNT is stored as the row's stock and BALANCE as its cost, matching the
                // (stock, cost, serial) argument order used in getTotalStockValue.
                rows.add(new BalanceRow(Double.valueOf(pageCursor.getDouble(0)), Double.valueOf(pageCursor.getDouble(1)), ""));
            }
            pageCursor.close();
            offset += 5;
            for (int j = 0; j < rows.size(); j++) {
                // This row covers the rest of the quantity, so only that part is charged at
                // cost/stock. For example, 2 units from a row with stock 5 and cost 60 add 2 × 12
                // = 24 and leave 0.
                if (remaining.doubleValue() < ((BalanceRow) rows.get(j)).stock.doubleValue()) {
                    if (((BalanceRow) rows.get(j)).stock.doubleValue() != 0.0d) {
                        double unitCost = ((BalanceRow) rows.get(j)).cost.doubleValue() / ((BalanceRow) rows.get(j)).stock.doubleValue();
                        cost = Double.valueOf(remaining.doubleValue() * unitCost + cost.doubleValue());
                        remaining = Double.valueOf(remaining.doubleValue() - remaining.doubleValue());
                    } else {
                        remaining = Double.valueOf(remaining.doubleValue() - remaining.doubleValue());
                    }
                } else {
                    // The whole row is used up: its full cost is added through ErrorLogger.add and
                    // its stock is taken off the remainder.
                    cost = ErrorLogger.add(((BalanceRow) rows.get(j)).cost, cost);
                    remaining = Double.valueOf(remaining.doubleValue() - ((BalanceRow) rows.get(j)).stock.doubleValue());
                }
            }
            // Paging ends once the offset passes rowCount, and any uncovered remainder adds
            // nothing. For example, with 7 rows the pages start at 0 and 5, then offset 10 > 7
            // stops the loop.
            if (offset > rowCount) {
                remaining = zero;
            }
        }
        return cost;
    }

    /**
     * For every POSITION=0 line whose prefix_id||reference_id equals reference, adds the line's
     * absolute amount times the FIFO average unit cost.
     */
    public final Double report(String reference, String date) {
        String shiftedDate = date;
        String lastProductDate = getLastProductDate();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // shiftedDate is only the FIFO cutoff. Stock and same-day sales use the date exactly
            // as passed.
            shiftedDate = dateFormat.format(com.bumptech.glide.e_2.e(dateFormat.parse(date)));
        } catch (Exception e) {
        }
        Double total = 0.0;
        String query = "SELECT SNO,SYSDATE,AMOUNT FROM product_ledger WHERE (prefix_id||reference_id)=?  AND POSITION=0 ";
        Cursor cursor = DatabaseHelper.database.rawQuery(query, new String[]{String.valueOf(reference)});
        while (cursor.moveToNext()) {
            String sno = cursor.getString(0);
            Double stockOnDate = getStockOnDate(sno, date, lastProductDate);
            Double soldOnDate = 0.0;
            try {
                // Sums the position 9, 22 and 23 amounts for this product dated exactly on date.
                // If the query fails, the trace is printed and soldOnDate stays 0.
                Cursor salesCursor = DatabaseHelper.database.rawQuery("SELECT SUM(AMOUNT) FROM product_ledger WHERE SYSDATE=?  AND (POSITION=9 OR POSITION=22 OR POSITION=23 ) AND SNO=?", new String[]{String.valueOf(date), String.valueOf(sno)});
                salesCursor.moveToFirst();
                soldOnDate = salesCursor.getDouble(0);
                salesCursor.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The quantity to cost is that day's sales plus the stock held on the date.
            Double add = ErrorLogger.add(soldOnDate, stockOnDate);
            Double computeFifoCost = computeFifoCost(add, sno, shiftedDate);
            Double amount = Double.valueOf(cursor.getDouble(2));
            // Negative amounts are made positive, so each line adds a non-negative share when the
            // cost is non-negative.
            if (amount.doubleValue() < 0.0d) {
                amount = ErrorLogger.multiply(amount, Double.valueOf(-1.0d));
            }
            // A zero quantity is skipped, which avoids dividing by it. For example, amount 3,
            // quantity 10 and FIFO cost 150 add 3 × 15 = 45.
            if (add.doubleValue() != 0.0d) {
                total = ErrorLogger.add(ErrorLogger.multiply(amount, Double.valueOf(computeFifoCost.doubleValue() / add.doubleValue())), total);
            }
        }
        return total;
    }

    @Override
    public final void onProgress(int progressPercent) {
        RestoreTask restoreTask = (RestoreTask) ((CsvExporter) this.source).options;
        final int i = 3;
        UiUpdateRunnable uiUpdateRunnable = new UiUpdateRunnable(restoreTask, progressPercent, i);
        restoreTask.activity.runOnUiThread(uiUpdateRunnable);
    }

    @Override
    public final int available() {
        return ((LittleEndianInput) this.source).available();
    }

    /**
     * Synchronized on this instance. It removes the listener from the Set that the kind 5
     * constructor creates.
     */
    public final synchronized void removeItem(TaskListener item) {
        ((Set<TaskListener>) this.source).remove(item);
    }

    @Override
    public final void onFinished(boolean finished) {
    }

    /**
     * Turns one token of an elapsed-time format into format text while recording time specs on the
     * CellElapsedFormatter source. Newline becomes %n, '_' gives null, and quotes are stripped.
     * Plain text has percents() matches replaced by %%.
     */
    @Override
    public final String d(String part, StringBuffer desc) {
        // The buffer's current length is the output position passed to each assignSpec call.
        int length = desc.length();
        char charAt = part.charAt(0);
        if (charAt != '\n') {
            if (charAt != '\"') {
                if (charAt != '*') {
                    // Zero and h, m or s tokens are lowercased and registered with their first
                    // letter, position and length.
                    if (charAt == '0') {
                        String lowerCase = part.toLowerCase();
                        ElapsedFormatterBridge.assignSpec((CellElapsedFormatter) this.source, lowerCase.charAt(0), length, lowerCase.length());
                        return lowerCase;
                    }
                    if (charAt == '_') {
                        return null;
                    }
                    if (charAt == 'h' || charAt == 'm' || charAt == 's') {
                        String lowerCase = part.toLowerCase();
                        ElapsedFormatterBridge.assignSpec((CellElapsedFormatter) this.source, lowerCase.charAt(0), length, lowerCase.length());
                        return lowerCase;
                    }
                    if (charAt != '[') {
                        // A leading backslash is dropped so that the next character is kept as a
                        // literal.
                        if (charAt == '\\') {
                            part = part.substring(1);
                        }
                    } else if (part.length() >= 3) {
                        if (ElapsedFormatterBridge.topmost((CellElapsedFormatter) this.source) != null) {
                            // Only one bracketed unit may appear in a format; the first one is
                            // kept as topmost.
                            throw new IllegalArgumentException("Duplicate '[' times in format");
                        }
                        String lowerCase2 = part.toLowerCase();
                        int length2 = lowerCase2.length();
                        CellElapsedFormatter cellElapsedFormatter = (CellElapsedFormatter) this.source;
                        // For example, "[hh]" registers 'h' with length 4 - 2 = 2, becomes
                        // topmost, and the method returns "hh".
                        ElapsedFormatterBridge.setTopmost(cellElapsedFormatter, ElapsedFormatterBridge.assignSpec(cellElapsedFormatter, lowerCase2.charAt(1), length, length2 - 2));
                        return lowerCase2.substring(1, length2 - 1);
                    }
                } else if (part.length() > 1) {
                    // A '*' token longer than one character is rewritten by expandChar before the
                    // percent replacement.
                    part = ElapsedFormatterBridge.expandChar(part);
                }
            } else {
                // Drops one character at each end of a quoted literal, so "abc" in quotes becomes
                // abc.
                part = IntentExtraChecker.trimEnds(part, 1, 1);
            }
            return ElapsedFormatterBridge.percents().matcher(part).replaceAll("%%");
        }
        return "%n";
    }

    @Override
    public final void onMessage(String message) {
        // Every kind logs the message as is, except kind 12, which adds an "XLS : " prefix.
        switch (this.kind) {
            case 11:
                InvoiceHelper.logDebug("" + message);
                return;
            case 12:
                InvoiceHelper.logDebug("XLS : " + message);
                return;
            case 13:
                InvoiceHelper.logDebug("" + message);
                return;
            case 14:
                InvoiceHelper.logDebug("" + message);
                return;
            case 15:
                InvoiceHelper.logDebug("" + message);
                return;
            case 16:
                InvoiceHelper.logDebug("" + message);
                return;
            case 17:
                InvoiceHelper.logDebug("" + message);
                return;
            case 18:
                InvoiceHelper.logDebug("" + message);
                return;
            case 19:
                InvoiceHelper.logDebug("" + message);
                return;
            case 20:
                InvoiceHelper.logDebug("" + message);
                return;
            case 21:
                InvoiceHelper.logDebug("" + message);
                return;
            case 22:
                InvoiceHelper.logDebug("" + message);
                return;
            case 23:
                InvoiceHelper.logDebug("" + message);
                return;
            default:
                InvoiceHelper.logDebug("" + message);
                return;
        }
    }

    @Override
    public final void onFileSaved(File file) {
        // Logs the saved file's absolute path for every kind except 22, which logs nothing.
        switch (this.kind) {
            case 11:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 12:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 13:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 14:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 15:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 16:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 17:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 18:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 19:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 20:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 21:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
            case 22:
                break;
            case 23:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                break;
            default:
                InvoiceHelper.logDebug("" + file.getAbsolutePath());
                return;
        }
    }

    @Override
    public final String getFormulaString() {
        // The data is literal values, so there is no formula reference to return.
        throw new UnsupportedOperationException("Literal data source can not be expressed by reference.");
    }

    @Override
    public final ValueEval getItem(int index) {
        // Only index 0 exists; it is the ValueEval source itself, matching getSize, which returns
        // 1.
        if (index == 0) {
            return (ValueEval) this.source;
        }
        throw new RuntimeException(com.google.android.gms.measurement.internal.a_2.f("Invalid index (", index, ") only zero is allowed"));
    }

    @Override
    public final Object getPointAt(int index) {
        // The index must lie within the Object[] source, or an ArrayIndexOutOfBoundsException is
        // thrown.
        return ((Object[]) this.source)[index];
    }

    @Override
    public final int getPointCount() {
        return ((Object[]) this.source).length;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final boolean isNumeric() {
        // True when the array's component type is Number or a subclass. For example, a Double[]
        // source gives true and a String[] source gives false.
        return Number.class.isAssignableFrom(((Object[]) this.source).getClass().getComponentType());
    }

    @Override
    public final boolean isReference() {
        return false;
    }

    /**
     * Runs raw SQL with no arguments on the DialogActionListener's database. Any Throwable is
     * stored in the result with ok set to false instead of being thrown. On success the caller
     * owns and must close result.cursor.
     */
    public final ActivityResultHandler rawQueryResult(String sql) {
        ActivityResultHandler result = new ActivityResultHandler(5);
        try {
            SQLiteDatabase database = (SQLiteDatabase) ((DialogActionListener) this.source).owner;
            // A missing or closed database is replaced with DatabaseHelper.database before the
            // query runs.
            if (database == null || !database.isOpen()) {
                ((DialogActionListener) this.source).owner = DatabaseHelper.database;
            }
            result.cursor = ((SQLiteDatabase) ((DialogActionListener) this.source).owner).rawQuery(sql, (String[]) null);
            result.ok = true;
            return result;
        } catch (Throwable th) {
            result.error = th;
            result.ok = false;
            return result;
        }
    }

    /**
     * Stock of product sno on fromDate: the current product_list STOCK minus every ledger amount
     * of the listed positions dated between fromDate and toDate.
     */
    public final Double getStockOnDate(String sno, String fromDate, String toDate) {
        Cursor cursor = null;
        Double stock;
        try {
            Cursor stockCursor = DatabaseHelper.database.rawQuery("SELECT STOCK FROM product_list WHERE SNO=?", new String[]{String.valueOf(sno)});
            try {
                stockCursor.moveToFirst();
                // If there is no product row, moveToFirst fails and getDouble throws. The catch
                // below then sets the stock to 0.
                stock = Double.valueOf(stockCursor.getDouble(0));
            } finally {
                stockCursor.close();
            }
        } catch (Exception e) {
            Log.e("d.GETSTOCKDouble", "" + e);
            stock = 0.0;
        }
        // Nothing is subtracted unless compareDates(toDate, fromDate) returns at most 1.
        if (DataHelper.compareDates(toDate, fromDate) <= 1) {
            String query = "SELECT AMOUNT FROM product_ledger WHERE (POSITION=0 OR POSITION=3 OR POSITION=4 OR POSITION=9 OR POSITION=22 OR POSITION=23 OR POSITION=24 ) AND SNO=?"
                    + " AND SYSDATE BETWEEN ? AND ?";
            // For example, a stock of 40 with ledger amounts 10 and -5 in range gives 40 - 10 + 5
            // = 35.
            cursor = DatabaseHelper.database.rawQuery(query, new String[]{String.valueOf(sno), String.valueOf(fromDate), String.valueOf(toDate)});
            while (cursor.moveToNext()) {
                try {
                    stock = Double.valueOf(stock.doubleValue() - cursor.getDouble(0));
                } catch (Exception e2) {
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return stock;
    }

    /**
     * Builds one BalanceRow per product, ordered by name, holding its stock on the rewritten date
     * and the FIFO cost of that stock.
     */
    public final ArrayList loadStockReport(String date, boolean inStockOnly) {
        Locale locale = Locale.ENGLISH;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        try {
            date = dateFormat.format(com.bumptech.glide.e_2.e(dateFormat.parse(date)));
        } catch (Exception e) {
        }
        ArrayList rows = new ArrayList<>();
        String lastProductDate = getLastProductDate();
        String query = com.google.android.gms.measurement.internal.a_2.k(new StringBuilder("SELECT SNO,NAME,CONVERSION_RATE,PRIMARY_UNIT,SECONDARY_UNIT FROM product_list  "),
                inStockOnly ? " WHERE STOCK>0" : " WHERE category_id!=1 AND category_id!=2 ", " ORDER BY NAME");
        Cursor cursor = DatabaseHelper.database.rawQuery(query, (String[]) null);
        while (cursor.moveToNext()) {
            String sno = cursor.getString(0);
            Double stock = getStockOnDate(sno, date, lastProductDate);
            Double cost = computeFifoCost(stock, sno, date);
            String name = cursor.getString(1);
            Double conversionRate = Double.valueOf(cursor.getDouble(2));
            String primaryUnit = cursor.getString(3);
            String secondaryUnit = cursor.getString(4);
            BalanceRow row = new BalanceRow();
            row.stock = stock;
            row.serialNo = sno;
            row.cost = cost;
            row.name = name;
            row.conversionRate = conversionRate;
            row.primaryUnit = primaryUnit;
            row.secondaryUnit = secondaryUnit;
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * Total FIFO value of all products' stock on the date. When exactDate is true, it also adds
     * each product's first POSITION=22 BALANCE matching extraCondition.
     */
    public final Double getTotalStockValue(String extraCondition, String date, boolean exactDate) {
        if (!exactDate) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                date = dateFormat.format(com.bumptech.glide.e_2.e(dateFormat.parse(date)));
            } catch (Exception e) {
            }
        }
        ArrayList rows = new ArrayList<>();
        Cursor cursor = DatabaseHelper.database.rawQuery(new StringBuilder("SELECT SNO,NAME FROM product_list ")
                .append(InvoiceHelper.selectedDate.length() > 0 ? " WHERE " + InvoiceHelper.selectedDate.replace("AND", "") : "").toString(), (String[]) null);
        String lastProductDate = getLastProductDate();
        while (cursor.moveToNext()) {
            String sno = cursor.getString(0);
            Double stock = getStockOnDate(sno, date, lastProductDate);
            Double cost = computeFifoCost(stock, sno, date);
            rows.add(new BalanceRow(stock, cost, sno));
        }
        cursor.close();
        Double total = 0.0;
        Cursor balanceCursor = null;
        for (int i = 0; i < rows.size(); i++) {
            total = ErrorLogger.add(((BalanceRow) rows.get(i)).cost, total);
            if (exactDate) {
                // extraCondition is appended to the SQL as raw text.
                String query = "SELECT BALANCE FROM product_ledger WHERE POSITION=22 AND SNO=? AND " + extraCondition;
                if (balanceCursor != null) {
                    // The previous product's cursor is closed before the variable is reused.
                    balanceCursor.close();
                }
                balanceCursor = DatabaseHelper.database.rawQuery(query, new String[]{String.valueOf(((BalanceRow) rows.get(i)).serialNo)});
                balanceCursor.moveToFirst();
                try {
                    // A product with no matching row makes getDouble throw; the exception is
                    // ignored and the total is unchanged.
                    total = Double.valueOf(total.doubleValue() + balanceCursor.getDouble(0));
                } catch (Exception e) {
                }
            }
        }
        if (balanceCursor != null) {
            balanceCursor.close();
        }
        return total;
    }

    public final void lockSource() {
        // only takes and releases the queue's monitor
        synchronized ((TaskQueue) this.source) {
        }
    }

    @Override
    public final int readDataSize() {
        // Each read takes one unsigned 16-bit value from the stream. A BIFF record header holds
        // the sid first and then the size, so readRecordSID must be called before readDataSize.
        return ((LittleEndianInput) this.source).readUShort();
    }

    @Override
    public final int readRecordSID() {
        return ((LittleEndianInput) this.source).readUShort();
    }

    /**
     * Kind 4 tracks time in minutes, kind 5 holds the listener Set used by removeItem, and any
     * other kind holds App.getDatabase().
     */
    public BalanceCalculator(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.source = new TimeTracker(TimeUnit.MINUTES);
                return;
            case 5:
                this.source = new LinkedHashSet();
                return;
            default:
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                this.source = App.getDatabase();
                return;
        }
    }

    /**
     * Same as kind 4, but with a caller-chosen time unit.
     */
    public BalanceCalculator(TimeUnit timeUnit) {
        this.kind = 4;
        this.source = new TimeTracker(timeUnit);
    }

    /**
     * Kind 7: the formatter is the state that d() writes time specs into.
     */
    public BalanceCalculator(CellElapsedFormatter cellElapsedFormatter) {
        this.kind = 7;
        this.source = cellElapsedFormatter;
    }

    public BalanceCalculator(InputStream inputStream) {
        this.kind = 6;
        // A stream that is already a LittleEndianInput is used directly; any other stream is
        // wrapped.
        this.source = inputStream instanceof LittleEndianInput ? inputStream : new org.apache.poi.util.LittleEndianInputStream(inputStream);
    }

    public BalanceCalculator(Document document) {
        this.kind = 10;
        // Kind 10 keeps only the document's root element.
        this.source = document.getDocumentElement();
    }

    /** Kind 2: the table screen's two-pane switch shows the first pane for position 0, else the second. */
    @Override
    public final void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition) {
        TableActivity activity = (TableActivity) this.source;
        // Both panes are set on every change, so exactly one of them is visible at a time.
        activity.firstScrollView.setVisibility(currentPosition == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        activity.secondScrollView.setVisibility(currentPosition == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
