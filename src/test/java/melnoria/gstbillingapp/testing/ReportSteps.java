/*
 * Writes report fixtures straight into the open business database and drives the reports screen
 * that reads them. Items, parties, sales, purchases and income or expense entries go in through
 * DatabaseHelper calls and raw SQL. Each bill gets a unique stamp and the next number of its
 * series. openReports starts the menu, tapRow and the date-dialog helpers work it, and awaitNext
 * follows the screen a report task starts. pdfText and xlsText turn the written file into plain
 * text, and rows dumps a query for failure messages. Every writer calls App.getDatabase first,
 * discarding its result, before it touches the static DatabaseHelper.db handle.
 */
package melnoria.gstbillingapp.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ledger.DatabaseHelper;
import app.math.ReportMenuAdapter;
import app.sectioning.ItemRange;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Report;
import model.CartItem;

/**
 * Steps of the report jobs: items, parties and bills written with the DatabaseHelper calls that
 * the item, party, sale and purchase screens make; a reports-menu row tapped; a date dialog
 * accepted; and the text of the PDF a report task wrote.
 */
public final class ReportSteps {

    /**
     * Added to the current time to build each bill's stamp and raised before use. Two bills
     * written in the same millisecond T therefore get T+1 and T+2, not the same stamp.
     */
    private static int bills;

    /** The next number of a bill series in this business: 1 for its first bill. */
    private static String number(String prefix) {
        // Counts the transaction_list rows with this prefix_id and adds one, so with two INV bills
        // stored the next is "3". A bill of the series counts only once its header row is in
        // transaction_list.
        return String.valueOf(1 + Integer.parseInt(TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE prefix_id=?", prefix)));
    }

    private ReportSteps() {
    }

    /**
     * Day, short English month name and four-digit year, separated by slashes. Locale.ENGLISH
     * keeps the month name the same whatever the device language.
     */
    public static String today() {
        return new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(new Date());
    }

    /**
     * The year-month-day form that every writer passes alongside today() for the second date
     * column.
     */
    public static String todaySys() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /** An item as the item screen stores it (SaveEntityTask). */
    public static void item(String sno, String name, double price, double cost, double gst, double stock) {
        // Called only so the database is open before the static DatabaseHelper.db handle is used
        // below.
        App.getDatabase();
        ContentValues values = new ContentValues();
        values.put("SNO", sno);
        values.put("NAME", name);
        values.put("PRICE", price);
        values.put("COST", cost);
        values.put("STOCK", stock);
        values.put("gst_percent", gst);
        // Every item gets the same HSN code, unit PCS and stock alert level. The GST rate is
        // stored as a number here, unlike TxnSteps.product, which stores it as text.
        values.put("hsn_code", "1001");
        values.put("PRIMARY_UNIT", "PCS");
        values.put("STOCK_ALERT_AT", "5");
        DatabaseHelper.db.insert("product_list", null, values);
        // Its opening stock entry, as the item screen writes it.
        DatabaseHelper.insertProductOpeningStock(sno, stock, cost, "" + System.currentTimeMillis(), today() + " 09:00 AM", todaySys(), 0);
    }

    /**
     * Makes the business a composition dealer (business_data.bill_type 1, as the business
     * profile stores it) with the given tax rate; the app reads it when it opens the database.
     */
    public static void composition(double rate) {
        App.getDatabase();
        // Only the SN=1 row of business_data is changed. The rate is bound as a parameter.
        DatabaseHelper.db.execSQL("UPDATE business_data SET bill_type=1, composite_percent=? WHERE SN=1", new Object[]{rate});
        // Dropping the cached database makes the next getDatabase open it afresh. Without this,
        // the settings already loaded would keep the old bill type for the rest of the test.
        App.database = null;
        App.getDatabase();
    }

    /** A party as the contact screen stores it; its key (PHONE). */
    public static String party(String name, String gstin) {
        App.getDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("user_phone", "9000000001");
        values.put("GSTIN", gstin);
        // insert returns the new row id, which is handed back as text. Callers use it as the
        // party's PHONE key, and sale parses it back with Integer.parseInt, so it must stay
        // numeric.
        return String.valueOf(DatabaseHelper.db.insert("party_list", null, values));
    }

    /**
     * A party with an opening balance, as the contact screen saves one (negative: to receive),
     * with its opening entry in the party ledger.
     */
    public static String party(String name, String gstin, double balance) {
        String key = party(name, gstin);
        // The balance is written onto the party row after insert, matched by the key just
        // returned.
        DatabaseHelper.db.execSQL("UPDATE party_list SET CURRENTBALANCE=? WHERE PHONE=?", new Object[]{balance, key});
        // The amount goes in as text. A balance of -500 becomes "-500.0", meaning 500 to receive.
        DatabaseHelper.insertPartyOpeningBalance(key, "" + balance, "" + System.currentTimeMillis(), today() + " 09:00 AM", todaySys());
        return key;
    }

    /**
     * Builds the one cart line that every bill here carries. rate becomes its price, gst its
     * taxRate, and the HSN and unit match those that item() stores.
     */
    private static CartItem line(String sno, String name, double qty, double rate, double gst, double cost) {
        CartItem item = new CartItem();
        item.itemId = sno;
        item.name = name;
        item.quantity = qty;
        item.price = rate;
        item.cost = cost;
        item.taxRate = gst;
        item.hsn = "1001";
        item.primaryUnit = "PCS";
        return item;
    }

    /** A GST sale of one line, written as Sale.save writes it (line, then header). */
    public static String sale(String party, String sno, String name, double qty, double rate, double gst, double cost) {
        DatabaseHelper db = App.getDatabase();
        // The stamp identifies this bill across the line, header, stock and payment rows below,
        // and is returned to the caller.
        String stamp = String.valueOf(System.currentTimeMillis() + (++bills));
        // Taken before anything is written, so the count covers only earlier INV bills.
        String no = number("INV");
        // qty 2 at rate 100 with gst 18 gives taxable 200, half 18 in each of the two tax slots,
        // and total 236.
        double taxable = qty * rate;
        double half = taxable * gst / 200;
        double total = taxable + 2 * half;
        CartItem item = line(sno, name, qty, rate, gst, cost);
        // Position 0 is a sale. The line row is written before the header, in the order the doc
        // comment gives.
        db.saveSaleLine(today(), "10:00 AM", rate, stamp, 0, todaySys(), party, half, half, 0.0, 0.0, total, "INV", no,
                "Kerala", 0, taxable, item);
        String t = String.valueOf(total);
        // party must be the numeric key from party(), since it is parsed to an int here. The total
        // text fills several amount slots of the header.
        db.saveFullSale(today(), "10:00 AM", false, "" + taxable, "" + half, "" + half, "0", "0", t, "INV", no, stamp, 0,
                "", party, 1, t, 0, "", todaySys(), "Kerala", 0, "", "", "", t, "", "", "", Integer.parseInt(party), 0, "", "");
        // The stock row of the line, as Sale writes it for a stocked item.
        db.saveItemEntry(qty, sno, 0, 0, stamp, party, "", rate, today() + " 10:00 AM", todaySys(), "INV", no, "0", 0, 1.0,
                "PCS", "");
        // The item's stock is lowered directly, so a stock of 10 selling 2 leaves 8.
        DatabaseHelper.db.execSQL("UPDATE product_list SET STOCK=STOCK-? WHERE SNO=?", new Object[]{qty, sno});
        // Paid in cash (account 1), as Sale.savePayment posts it.
        db.saveInvoiceEntry(1, today(), "10:00 AM", t, stamp, todaySys(), party, "", "INV", no, 0, "0", "");
        // Returns the stamp so a test can find the rows of this bill.
        return stamp;
    }

    /** A GST purchase of one line (position 9), written as the purchase screen writes it. */
    public static String purchase(String party, String sno, String name, double qty, double cost, double gst) {
        DatabaseHelper db = App.getDatabase();
        // Shares the bills counter with sale, so sale and purchase stamps written in the same
        // millisecond still differ.
        String stamp = String.valueOf(System.currentTimeMillis() + (++bills));
        // PUR numbers are counted apart from INV, so the first purchase is "1" even after several
        // sales.
        String no = number("PUR");
        double taxable = qty * cost;
        double half = taxable * gst / 200;
        double total = taxable + 2 * half;
        // The cost is both the line's price and its cost, so a purchase carries no margin.
        CartItem item = line(sno, name, qty, cost, gst, cost);
        String t = String.valueOf(total);
        // Unlike sale, the header is written first, then the item row, then the stock line. All
        // three use position 9.
        db.insertTransaction(today(), "11:00 AM", t, "PUR", no, stamp, 9, "", party, 1, todaySys(), "" + taxable,
                "" + half, "" + half, "0", "0", false, 0, "Kerala", "", "", "", t, 0, "", t, "", "", 0, "", 0, 0, "", "");
        db.insertItemRow(today(), "11:00 AM", cost, stamp, 9, todaySys(), party, half, half, 0.0, 0.0, total, "PUR", no,
                "Kerala", 0, 0, taxable, item);
        db.insertItemLine(qty, sno, 0, 9, stamp, party, "", cost, today() + " 11:00 AM", todaySys(), "PUR", no, "0", 0, 1.0,
                "PCS", "");
        // Stock rises by the quantity bought: 10 in stock plus 5 bought gives 15.
        DatabaseHelper.db.execSQL("UPDATE product_list SET STOCK=STOCK+? WHERE SNO=?", new Object[]{qty, sno});
        return stamp;
    }

    /**
     * The reports menu as Dashboard.reports opens it (fun pdf; csv for the Excel export), in a
     * process that went through Boot (which sets bootState).
     */
    public static Report openReports(String fun) throws Exception {
        // Set first, so the menu starts as it would after Boot has run in the same process.
        app.config.InvoiceHelper.bootState = "YES";
        Report report = Host.launch(new Intent(Host.app(), Report.class).putExtra("fun", fun).putExtra("act_type", "NOADMIN"));
        // Empties the queue of activities the launch asked for. The loop has no body, because
        // getNextStartedActivity removes one entry per call.
        while (org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity() != null) {
            // Drops what the start asked for before the tap, so awaitNext sees the report's screen.
        }
        return report;
    }

    /** An income (type 0) or expense (type 1) category, as the category screen adds it; its id. */
    public static int category(int type, String name) {
        // saveRecord's result is cast to int and used as the category id that otherEntry takes.
        return (int) App.getDatabase().saveRecord(type, 0, name);
    }

    /**
     * An expense (position 15, stored negative) or income (14) entry of one line, as the expense
     * and income screen writes it (line, then header).
     */
    public static void otherEntry(int position, int categoryId, String party, String name, double amount) {
        App.getDatabase();
        // Income and expense both use the EXP series, so their numbers count from the same
        // sequence.
        String stamp = String.valueOf(System.currentTimeMillis() + (++bills));
        String no = number("EXP");
        // Expenses (position 15) are stored negative, so 250 becomes "-250.0". Income (14) keeps
        // its sign.
        String value = String.valueOf(position == 15 ? -amount : amount);
        // The line has no item number, quantity 1, the amount as its price, and no tax or cost.
        CartItem item = line("", name, 1, amount, 0, 0);
        // The line row comes first, then the header. Both carry categoryId, which ties the entry
        // to its category.
        DatabaseHelper.insertTransactionItem(today(), "12:00 PM", amount, stamp, position, todaySys(), party, "0.0", "0.0", "0.0",
                "0.0", value, "EXP", no, "Kerala", 0, Double.parseDouble(value), categoryId, item);
        DatabaseHelper.insertTransaction(today(), "12:00 PM", value, "EXP", no, stamp, position, "", party, 1, todaySys(),
                value, "0", "0", "0", "0", false, 0, "Kerala", "", "", "", value, 0, "", value, "", "", "", categoryId, 0, 0);
    }

    /** Taps the row of the reports menu at group section, option item, as a user does. */
    public static void tapRow(Report report, int section, int item) {
        RecyclerView list = report.recyclerView;
        ReportMenuAdapter adapter = report.reportAdapter;
        // A section's first option sits two positions after the section's start. A section
        // starting at 4, with item 1, gives position 7.
        int position = ((ItemRange) adapter.sections.get(section)).start + 2 + item;
        // Scrolled down as a user does until the row is on screen.
        list.scrollToPosition(position);
        Host.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        for (int step = 0; holder == null && step < 100; step++) {
            list.scrollBy(0, 100);
            Host.idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        // Fails with the section and item if the row never came on screen.
        assertNotNull("row " + section + "/" + item + " on screen", holder);
        // The click goes to the R.id.bac view inside the row, not to the row itself.
        holder.itemView.findViewById(R.id.bac).performClick();
        Host.idle();
    }

    /** Lays the list out and taps its first row that shows the text. */
    public static void tapListRow(RecyclerView list, String text) {
        // Measuring and laying the list out at a 1080 by 1920 size creates its child rows. Only
        // rows laid out within that size are searched, so a row further down is reported as
        // missing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Host.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            // The first row whose visible texts contain the text is clicked, even if a later row
            // also contains it.
            if (Host.visibleTexts(row).contains(text)) {
                row.performClick();
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Starts the activity the given one asked for (with the extras it built). */
    public static Activity next(Activity from) throws Exception {
        Activity next = Host.follow(from);
        assertNotNull("next screen", next);
        return next;
    }

    /** Turns the date of the one-date dialog on top to today (it starts at the epoch here) and presses OK. */
    public static void acceptToday() {
        // The picker is set from the current Calendar. Its month is zero-based, as
        // DatePicker.updateDate expects.
        Dialog filter = Host.topDialog();
        java.util.Calendar c = java.util.Calendar.getInstance();
        ((android.widget.DatePicker) filter.findViewById(R.id.ad_date_picker)).updateDate(c.get(java.util.Calendar.YEAR),
                c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        filter.findViewById(R.id.ok).performClick();
    }

    /** Presses the positive button of the date dialog on top (its default range: this month). */
    public static void acceptDates() {
        Dialog dialog = Host.topDialog();
        assertNotNull("date dialog", dialog);
        ((Button) dialog.findViewById(R.id.positiveBtn)).performClick();
        Host.idle();
    }

    /** Waits for the activity the task starts when it is done, and starts it. */
    public static Activity awaitNext(Activity from) throws Exception {
        java.util.concurrent.atomic.AtomicReference<Intent> next = new java.util.concurrent.atomic.AtomicReference<>();
        // Polls for up to 15000 ms until the activity has asked to start another one. The
        // assertion fails if nothing starts in that time, and the intent and its extras are
        // printed as it appears.
        assertTrue("report screen started", Host.idleUntil(() -> {
            Intent intent = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity();
            next.set(intent);
            if (intent != null) {
                System.out.println("NEXT " + intent + " " + intent.getExtras());
            }
            return intent != null;
        }, 15000));
        // Starts the activity that was found and returns it.
        return Host.follow(from);
    }

    /** The text of the PDF that a viewer screen shows. */
    public static String pdfText(Activity viewer) throws Exception {
        // The viewer's intent must carry a file URI, whose path names the PDF.
        return pdfText(new File(viewer.getIntent().getData().getPath()));
    }

    /** The text of every page of a PDF. */
    public static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        // Pages are numbered from 1. Each page's text ends with a newline, so text that crosses a
        // page break can still be matched line by line.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** The text of every cell of every sheet of an XLS workbook, a line per row. */
    public static String xlsText(File xls) throws Exception {
        StringBuilder text = new StringBuilder();
        // HSSF reads only the older binary XLS format, and the try block closes the workbook.
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(xls))) {
            for (org.apache.poi.ss.usermodel.Sheet sheet : book) {
                text.append("[").append(sheet.getSheetName()).append("]\n");
                for (org.apache.poi.ss.usermodel.Row row : sheet) {
                    for (org.apache.poi.ss.usermodel.Cell cell : row) {
                        // Every cell is followed by "|", so a row with the cells A and 5 reads
                        // "A|5.0|". Cells that were never defined are skipped by the row iterator
                        // and leave no gap.
                        text.append(cell.toString()).append('|');
                    }
                    text.append('\n');
                }
            }
        }
        return text.toString();
    }

    /** The date dialogs' default range (this month) as the reports put it in file names. */
    public static String range() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // First and last day of the current month, joined by an underscore. getActualMaximum gives
        // 28, 29, 30 or 31 to match the month.
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        String from = f.format(c.getTime());
        c.set(java.util.Calendar.DAY_OF_MONTH, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        return from + "_" + f.format(c.getTime());
    }

    /** The rows of a query, for messages. */
    public static String rows(String sql) {
        StringBuilder out = new StringBuilder();
        try (android.database.Cursor c = DatabaseHelper.db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Columns are separated by "|", with a newline after the last one. A query
                    // with no rows gives an empty string.
                    out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : "\n");
                }
            }
        }
        return out.toString();
    }

    /** The report folder (temppdf under the app's files base). */
    public static File reportFolder() {
        // The two parts are joined as they are, with no separator added between them.
        return new File(com.bumptech.glide.e_2.q() + Host.app().getString(R.string.temppdf));
    }
}
