package app.config;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ads.AdManager;
import app.billing.AccountItem;
import app.billing.InvoiceTotals;
import app.billing.UnitInfo;
import app.dialog.DialogFactory;
import app.dialog.SettingsExitListener;
import app.ledger.DatabaseHelper;
import app.math.NumberParser;
import app.model.CompanyProfile;
import app.model.LedgerItem;
import app.splash.SplashAdController;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Boot;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.transaction.Cart;
import model.BusinessInfo;
import model.CartItem;
import model.PartyInfo;

/**
 * The app's shared helpers: string and number formatting, small view set-ups, the trial, paid,
 * PIN and clock checks, screen launches, the invoice PDF sections, and the static state that one
 * screen leaves for the next (the open cart lists, the picked party, the pending selection).
 */
public class InvoiceHelper {

    /** Authority of the app's FileProvider, as declared in the manifest. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.yugru.qartplus.fileprovider";

    // ------------------------------------------------------------------------------------------
    // Constants of the product list (stock filter prefs "is_stock", sort prefs "items_sort" and
    // "category_sort"). The sort values are ORDER BY clauses.

    public static final String STOCK_ALL = "ALL";
    public static final String STOCK_ONLY = "STOCK";
    /**
     * Each sort value is appended whole to a query, which is why it begins with a space.
     * CAST(PRICE AS REAL) sorts prices as numbers, so 9 comes before 10, where a text sort would
     * put "10" first.
     */
    public static final String ORDER_BY_NAME = " ORDER BY NAME COLLATE NOCASE ASC";
    public static final String ORDER_BY_NAME_DESC = " ORDER BY NAME COLLATE NOCASE DESC";
    public static final String ORDER_BY_PRICE = " ORDER BY CAST(PRICE AS REAL) ASC";
    public static final String ORDER_BY_PRICE_DESC = " ORDER BY CAST(PRICE AS REAL) DESC";
    /**
     * COLLATE NOCASE in SQLite folds only ASCII letters, so accented names still sort by case.
     */
    public static final String ORDER_BY_CATEGORY = " ORDER BY CATEGORYNAME COLLATE NOCASE ASC";
    public static final String ORDER_BY_CATEGORY_DESC = " ORDER BY CATEGORYNAME COLLATE NOCASE DESC";
    /** Search condition on product_list and party_list; /var/ is replaced by the escaped text. */
    public static String searchClause = " NAME LIKE '%/var/%' ";

    // ------------------------------------------------------------------------------------------
    // State handed from one screen to the next

    /** "YES" once the launcher ran in this process; empty after a process restart. */
    public static String bootState = "";
    /** The screen waiting behind the PIN screen. */
    public static Intent pendingIntent;
    /** Set when the PIN was entered for the screen that is open. */
    public static boolean pinVerified;
    /** The open time check dialog, so a second resume does not stack another one. */
    public static Dialog activeDialog;

    public static int lastSelectedIndex;
    /** The party picked for the open transaction or ledger filter. */
    public static PartyInfo currentReceipt;
    public static PartyInfo selectedParty;
    /** The party shown on a thermal bill. */
    public static CompanyProfile companyProfile;
    /** The item chosen for the barcode page of the product report. */
    public static InvoiceTotals pendingParty;
    /** The category or group picked on the category list. */
    public static AccountItem pendingProduct;
    /** The saved cart or bill being edited (the "saved" list). */
    public static ArrayList recentEntries = new ArrayList();
    /** The cart being filled (the "current" list). */
    public static ArrayList recentItems = new ArrayList();

    /**
     * Key of the saved transaction being opened, edited or deleted. It is set by setSelectedItem
     * and openSavedCart and read by openFromSource, deleteCurrentReceipt and markReceiptClosed,
     * each of which does nothing while it is empty.
     */
    public static String currentTimestamp = "";
    /**
     * The row key that setSelectedItem stored with currentTimestamp.
     */
    public static String pendingReference = "";
    public static String pendingTitle = "";
    public static String pendingSubtitle = "";
    public static String pendingCartSource = "";
    public static String pendingCategory = "";
    public static String pendingName = "";
    public static String pendingPath = "ALL";
    public static String pendingLabel = "";
    public static String pendingMessage = "";
    public static String pendingNote = "";
    public static String pendingOwner = "";
    public static String pendingStatus = "";
    public static String pendingSelection = "";
    public static String pendingText = "";
    public static int pendingCount;
    public static String selectedDate = "";
    public static String selectedFilter = "";
    public static String selectedType = "";
    public static String selectedAccount = "";
    public static String selectedBank = "";
    /**
     * Starts at STOCK_ALL, the stock filter value that lists every item.
     */
    public static String selectedEmail = STOCK_ALL;
    public static String selectedPhone = "";
    public static String selectedPartyName = "";
    /**
     * Starts at ORDER_BY_NAME, and selectedSort below starts at ORDER_BY_CATEGORY; both hold whole
     * ORDER BY clauses.
     */
    public static String selectedCategory = ORDER_BY_NAME;
    public static String selectedSort = ORDER_BY_CATEGORY;
    public static String selectedUnit = "";
    public static String lastQuery = "";
    /** Set while a transaction screen is opened only to print it; it then stays hidden. */
    public static boolean roundOffEnabled;
    public static boolean taxInclusive;
    public static boolean cartOpened;
    public static boolean selectingContact;
    /** Set when the scanner hands back a code for the product form. */
    public static Boolean syncInProgress = Boolean.FALSE;
    public static int DEFAULT_COUNT;
    public static int appMode;
    public static int flags;
    public static int state;

    /**
     * Protected so that subclasses such as BusinessDetailsWriter can extend the static helpers.
     */
    protected InvoiceHelper() {
    }

    /** The open company database. */
    public static DatabaseHelper getDatabase() {
        // The same object App.getDatabase() returns; several helpers here query the static
        // DatabaseHelper.db directly instead.
        return App.getDatabase();
    }

    // ------------------------------------------------------------------------------------------
    // Strings

    public static String getStringRes(int resId) {
        // Reads through App.appContext, so it works in static code where no activity is at hand.
        return App.appContext.getResources().getString(resId);
    }

    public static String getString(int resId) {
        // Alias of getStringRes.
        return getStringRes(resId);
    }

    /** The trimmed text of an input field, "" for a missing one. */
    public static String getEditTextValue(TextView view) {
        // A null view and null text both give "", so optional fields can be read without checks;
        // surrounding spaces are dropped, so "  42 " gives "42".
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    public static String getTextViewValue(TextView view) {
        // Alias of getEditTextValue, so the result is trimmed here as well.
        return getEditTextValue(view);
    }

    /** Case-insensitive comparison; null counts as "". */
    public static boolean isSameText(String first, String second) {
        // Null and "" compare equal, and "cash" equals "Cash".
        return (first == null ? "" : first).equalsIgnoreCase(second == null ? "" : second);
    }

    public static boolean textEquals(String first, String second) {
        return isSameText(first, second);
    }

    public static boolean isEmptyText(String text) {
        // Only-space text counts as empty: "   " gives true.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmptyText(text);
    }

    /** True (and the user is told) when text holds a ', which the SQL of these names cannot take. */
    public static boolean containsApostrophe(String text) {
        // Testing and warning happen together: a true result has already shown the message, so the
        // caller only needs to stop.
        if (text != null && text.contains("'")) {
            showAlert(getStringRes(R.string.Special_Characters_not_Allowed__Recheck_Text));
            return true;
        }
        return false;
    }

    /** Whether a product_list column holds an amount, rate or quantity shown as a number. */
    public static boolean isNumericField(String column) {
        // Column names are matched ignoring case, so "price" and "GST_PERCENT" both count.
        for (String name : new String[]{"PRICE", "COST", "STOCK", "STOCK_ALERT_AT", "CONVERSION_RATE", "gst_percent",
                "cess_percent", "price_secondary", "discount_percentage"}) {
            if (name.equalsIgnoreCase(column)) {
                return true;
            }
        }
        return false;
    }

    public static String firstCharOf(String text) {
        // Blank text gives ""; otherwise the first character after trimming, in upper case, so "
        // apple" gives "A".
        return isEmptyText(text) ? "" : text.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
    }

    public static String indentSpaces(int count) {
        // A count of 0 or less gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }

    /** Breaks an address into lines of about 45 characters, so it stays clear of the logo. */
    public static String wrapAddress(String text) {
        // Width 45 here, 60 for wrapLongText below; see wrapText for how lines break.
        return wrapText(text, 45);
    }

    public static String wrapLongText(String text) {
        return wrapText(text, 60);
    }

    private static String wrapText(String text, int width) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int lineLength = 0;
        for (String word : text.split(" ")) {
            // Checking lineLength > 0 stops the first word of a line from forcing a break, so a
            // word longer than width still gets a line of its own.
            if (lineLength > 0 && lineLength + word.length() + 1 > width) {
                out.append('\n');
                lineLength = 0;
            } else if (lineLength > 0) {
                out.append(' ');
                lineLength++;
            }
            out.append(word);
            lineLength += word.length();
        }
        return out.toString();
    }

    /** The built-in payment accounts in the app's language; other account names as they are. */
    public static String localizePaymentMode(String name) {
        // Matching ignores case, so "cash" is translated too; a null name gives "".
        if (isSameText(name, "Cash")) {
            return getStringRes(R.string.core_cash);
        }
        if (isSameText(name, "Credit")) {
            return getStringRes(R.string.core_credit);
        }
        return name == null ? "" : name;
    }

    // ------------------------------------------------------------------------------------------
    // Numbers

    private static double toDouble(Object value) {
        // Null counts as 0.
        if (value == null) {
            return 0;
        }
        // Numbers are used as they are; any other value is read from its text after commas and the
        // rupee sign are removed and the text is trimmed, so "₹ -1,500.00" from formatRupees
        // becomes "-1500.00" before parsing.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return NumberParser.parseDoubleSafe(value.toString().replace(",", "").replace("\u20b9", "").trim());
    }

    private static String format(String pattern, double value) {
        // English symbols make the decimal mark always '.', whatever the device language.
        // DecimalFormat rounds half-even by default, so with "0.00" the value 0.125 gives "0.12"
        // and 0.375 gives "0.38".
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    /** Two decimals, no grouping, so the text can be typed back: 1234.5 gives "1234.50". */
    public static String formatTwoDecimals(Object value) {
        return format("0.00", toDouble(value));
    }

    public static String formatTwoDecimalsText(String value) {
        return formatTwoDecimals(value);
    }

    public static String formatTwoDecimalText(String value) {
        return formatTwoDecimals(value);
    }

    /** Up to three decimals without trailing zeros, as quantities are shown: 2.5 gives "2.5". */
    public static String formatThreeDecimals(Object value) {
        // Trailing zeros are dropped: 2.500 gives "2.5" and 3.0 gives "3".
        return format("0.###", toDouble(value));
    }

    public static String formatNumberText(String value) {
        return formatThreeDecimals(value);
    }

    public static String formatEightDecimals(Object value) {
        // Same idea with eight places: 0.1 gives "0.1" and 12.0 gives "12".
        return format("0.########", toDouble(value));
    }

    public static String appendPercentSign(Object rate) {
        // Up to two decimals without trailing zeros: 18 gives "18%" and 2.5 gives "2.5%".
        return format("0.##", toDouble(rate)) + "%";
    }

    /**
     * An amount with two decimals and Indian digit grouping (1,23,456.00), after the rupee sign
     * when withSymbol is set.
     */
    public static String formatRupees(Object amount, boolean withSymbol) {
        double value = toDouble(amount);
        // The sign is taken off before grouping and put back after the symbol, so -1500 with the
        // symbol gives "₹ -1,500.00".
        String sign = value < 0 ? "-" : "";
        String digits = format("0.00", Math.abs(value));
        String whole = digits.substring(0, digits.indexOf('.'));
        String grouped;
        // Up to three whole digits need no comma.
        if (whole.length() <= 3) {
            grouped = whole;
        } else {
            // The last three digits form one group. In the rest, a comma goes before every digit
            // that leaves an even count to its right. For 1234567.891 the digits are "1234567.89",
            // the head "1234" becomes "12,34", and the result is "12,34,567.89".
            String head = whole.substring(0, whole.length() - 3);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < head.length(); i++) {
                if (i > 0 && (head.length() - i) % 2 == 0) {
                    builder.append(',');
                }
                builder.append(head.charAt(i));
            }
            grouped = builder + "," + whole.substring(whole.length() - 3);
        }
        return (withSymbol ? "\u20b9 " : "") + sign + grouped + digits.substring(digits.indexOf('.'));
    }

    public static String formatRupeesText(Object amount, boolean withSymbol) {
        return formatRupees(amount, withSymbol);
    }

    /**
     * Alias of formatRupees.
     */
    public static String formatAmount(Object amount, boolean withSymbol) {
        return formatRupees(amount, withSymbol);
    }

    /**
     * No symbol, so the result can be printed inside tables.
     */
    public static String formatAmount(Object amount) {
        return formatRupees(amount, false);
    }

    public static String formatAmountText(String amount) {
        return formatRupees(amount, false);
    }

    /** The round-off that brings total to the nearest whole rupee, e.g. 99.6 gives "0.40". */
    public static String getRoundOffText(Object total) {
        double value = toDouble(total);
        // Math.round rounds halves up, so 99.5 gives "0.50" and 99.4 gives "-0.40"; a negative
        // result means the total is rounded down.
        return formatTwoDecimals(Math.round(value) - value);
    }

    public static int parseIntSafe(String text) {
        try {
            // The text is parsed as a double and then cut toward zero, so "12.9" gives 12 and
            // "-3.7" gives -3. Null, blank or non-numeric text throws NumberFormatException, which
            // is turned into 0.
            return (int) Double.parseDouble(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The whole number in the text (decimals dropped), or 0 when it holds none. */
    public static Integer parseInteger(String text) {
        // Boxed from parseIntSafe, so the result is never null.
        return parseIntSafe(text);
    }

    /** Name of a ledger POSITION code as shown in reports (0 "Sale", 9 "Purchase", 17 "Payment In"...). */
    public static String transactionTypeName(int position) {
        // Codes not listed (8, 10 to 13, 21 and above 25) give "".
        switch (position) {
            case 0: return "Sale";
            case 1: return "Quotation";
            case 2: return "Proforma Invoice";
            case 3: return "Sales Return";
            case 4: return "Purchase Return";
            case 5: return "Sale Order";
            case 6: return "Purchase Order";
            case 7: return "Delivery Note";
            case 9: return "Purchase";
            case 14: return "Income";
            case 15: return "Expense";
            case 16: return "Payment Out";
            case 17: return "Payment In";
            case 18: return "Deposit";
            case 19: return "Withdraw";
            case 20: return "Transfer";
            case 22: return "Opening Balance";
            case 23: return "Stock Added";
            case 24: return "Stock Removed";
            case 25: return "Adjustment";
            default: return "";
        }
    }

    /** A tax-exclusive price with its GST and cess added: 100 at 18 and 1 gives 119. */
    public static Double computeTaxAmount(Object price, Object gstPercent, Object cessPercent) {
        double base = toDouble(price);
        // The GST and cess percents are added together before they are applied, so both fall on
        // the same base: 200 at 5 and 1 gives 212.
        return base + base * (toDouble(gstPercent) + toDouble(cessPercent)) / 100.0;
    }

    /** The price before GST and cess from a tax-inclusive one: 118 at 18 gives 100. */
    public static Double removeTaxFromPrice(Object price, Object gstPercent, Object cessPercent) {
        // Undoes computeTaxAmount for the same rates: 212 at 5 and 1 gives 200, up to
        // floating-point rounding.
        return toDouble(price) / (1.0 + (toDouble(gstPercent) + toDouble(cessPercent)) / 100.0);
    }

    /** "Rupees One Hundred Twenty Three and Fifty Paise Only". */
    public static String amountInWords(Object amount) {
        // The sign is dropped, so -50 reads the same as 50.
        double value = Math.abs(toDouble(amount));
        // Rounding to whole paise first keeps the split exact: 123.456 gives 12346 paise, that is
        // 123 rupees and 46 paise.
        long paise = Math.round(value * 100);
        int rupees = (int) (paise / 100);
        int rest = (int) (paise % 100);
        // A zero rupee part is written "Zero" here, and the paise part is added only when it is
        // not zero, so NumberToWords only ever receives non-zero numbers.
        String words = "Rupees " + (rupees == 0 ? "Zero" : NumberToWords.toWords(rupees));
        if (rest != 0) {
            words += " and " + NumberToWords.toWords(rest) + " Paise";
        }
        return words + " Only";
    }

    // ------------------------------------------------------------------------------------------
    // Dates. Stored dates are yyyy-MM-dd; screens show dd/MMM/yyyy.

    private static final String ISO = "yyyy-MM-dd";
    private static final String DISPLAY = "dd/MMM/yyyy";

    public static String getTodayDate() {
        // Uses the device clock and the default time zone.
        return new SimpleDateFormat(ISO, Locale.ENGLISH).format(new Date());
    }

    public static Date parseIsoDate(String text) {
        Date date = parseAny(text);
        // Reads any of parseAny's patterns, not only yyyy-MM-dd; unreadable text gives the current
        // date and time instead of null.
        return date == null ? new Date() : date;
    }

    /** The display date of a bill, dd/MMM/yyyy. */
    public static String formatDateTime(Date date) {
        // A null date prints as today.
        return new SimpleDateFormat(DISPLAY, Locale.ENGLISH).format(date == null ? new Date() : date);
    }

    /** dd/MMM/yyyy to yyyy-MM-dd, e.g. "05/Jan/2024" gives "2024-01-05". */
    public static String convertDisplayDateToIso(String displayDate) {
        Date date = parseAny(displayDate);
        // Unreadable text falls back to today, so the result is never empty.
        return date == null ? getTodayDate() : new SimpleDateFormat(ISO, Locale.ENGLISH).format(date);
    }

    public static String formatDate(String displayDate) {
        // Alias of convertDisplayDateToIso; the result is in the stored form.
        return convertDisplayDateToIso(displayDate);
    }

    private static Date parseAny(String text) {
        if (text == null) {
            return null;
        }
        // Patterns are tried in order and the first one that parses wins. setLenient(false) makes
        // impossible values such as month 13 fail instead of rolling into the next year.
        // parse(String) stops at the end of the match, so trailing text such as a time after a
        // date does not prevent a match.
        for (String pattern : new String[]{ISO, DISPLAY, "dd/MMM/yyyy hh:mm a", "dd-MMM-yyyy", "dd MMM yyyy", "dd/MM/yyyy"}) {
            // SimpleDateFormat keeps parse state inside the instance, so a new one is made each
            // time rather than sharing one between threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** Moves a date picker to the stored date text, when it can be read. */
    public static void setDatePickerDate(DatePickerDialog dialog, String dateText) {
        Date date = parseAny(dateText);
        // With unreadable text or no dialog, the picker stays where it was.
        if (dialog == null || date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, which is what updateDate expects, so no offset is added.
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static void setPickerDate(DatePickerDialog dialog, String dateText) {
        // Alias of setDatePickerDate.
        setDatePickerDate(dialog, dateText);
    }

    // ------------------------------------------------------------------------------------------
    // Messages and logs

    public static void showMessageDialog(Context context, String message) {
        // A null context falls back to App.appContext and a null message to "", so the toast never
        // receives null.
        FancyToast.makeToast(context == null ? App.appContext : context, message == null ? "" : message).show();
    }

    public static void showAlert(String message) {
        // Uses the application context, so it can be called without a screen.
        showMessageDialog(App.appContext, message);
    }

    public static void showMessage(String message) {
        showMessageDialog(App.appContext, message);
    }

    public static void showFancyToast(Context context, String message) {
        showMessageDialog(context, message);
    }

    public static void showShortToast(String message) {
        // Short display; showToast below uses the long one.
        Toast.makeText(App.appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Logs an error message and shows it to the user (on the main thread, so background tasks may
     * call it too).
     */
    public static void logError(final Context context, final String message) {
        Log.e("InvoiceHelper", String.valueOf(message));
        // Toasts need a thread with a looper. Off the main thread the message is posted to the
        // main looper, while the log line is written at once on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showMessageDialog(context, message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showMessageDialog(context, message);
                }
            });
        }
    }

    public static void logDebug(Object message) {
        // String.valueOf turns null into "null" and an exception into its toString, so no stack
        // trace is logged.
        Log.d("InvoiceHelper", String.valueOf(message));
    }

    public static void debug(Object message) {
        // Alias of logDebug.
        logDebug(message);
    }

    public static void logMessage(String message) {
        logDebug(message);
    }

    public static void logActionCode(String code) {
        // Logged as "action " followed by the code.
        logDebug("action " + code);
    }

    // ------------------------------------------------------------------------------------------
    // Views

    /** An input that can be read and clicked but not typed into (false), or a normal one. */
    public static void setEditable(TextView view, boolean editable) {
        if (view == null) {
            return;
        }
        // With focus turned off the view cannot take typed text, but its click listener still
        // fires, so it can act as a button that opens a picker; passing true turns all four
        // properties back on.
        view.setFocusable(editable);
        view.setFocusableInTouchMode(editable);
        view.setCursorVisible(editable);
        view.setLongClickable(editable);
    }

    public static void setFieldEnabled(TextView view, boolean enabled) {
        // Alias of setEditable.
        setEditable(view, enabled);
    }

    public static void setInputEnabled(TextView view, boolean enabled) {
        // Alias of setEditable.
        setEditable(view, enabled);
    }

    public static void setTextSafe(TextView view, String text) {
        if (view != null) {
            // Null text is shown as empty.
            view.setText(text == null ? "" : text);
        }
    }

    /** A money input: up to 8 digits and 2 decimals. */
    public static void setAmountInput(TextView view) {
        view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        view.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
    }

    /** A money input that may start with a minus sign, such as a round-off. */
    public static void setSignedAmountInput(TextView view) {
        view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        DecimalInputFilter filter = new DecimalInputFilter(8, 2);
        filter.setIntegerLimit(8);
        view.setFilters(new InputFilter[]{filter});
    }

    /** A quantity input: up to 8 digits and 3 decimals. */
    public static void setQuantityInput(TextView view) {
        view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        view.setFilters(new InputFilter[]{new DecimalInputFilter(8, 3)});
    }

    public static void setDecimalInput(TextView view) {
        // Sets only the keyboard type, without the length filter that setAmountInput adds.
        view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public static void setSignedDecimalInput(TextView view) {
        // Same as setDecimalInput, but the keyboard also allows a minus sign.
        view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    /** Sets the bottom margin of view in dp, e.g. to lift a button above a bar. */
    public static void setViewMarginDp(Context context, View view, int dp) {
        // Only views whose layout params carry margins are changed; all others are left as they
        // are.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // dp is converted with the screen density and cut to whole pixels: 16 dp at density 2.0
        // gives 32 px.
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        // Setting the params again makes the view lay itself out with the new margin.
        view.setLayoutParams(params);
    }

    /** Fills a party field with the party names of the open company as suggestions. */
    public static void setupPartyAutoComplete(AutoCompleteTextView view, Boolean includeAll) {
        ArrayList<String> names = new ArrayList<>();
        // Names come from the open company's party_list, sorted by name. A failed query is only
        // logged and leaves the suggestion list empty.
        try (Cursor cursor = DatabaseHelper.db.rawQuery("SELECT NAME FROM party_list ORDER BY NAME", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (Exception e) {
            logDebug(e);
        }
        view.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_dropdown_item_1line, names));
        // A threshold of 1 shows suggestions from the first typed character.
        view.setThreshold(1);
    }

    // ------------------------------------------------------------------------------------------
    // Intent extras of the screen

    public static String getActType(Activity activity) {
        return extra(activity, "act_type");
    }

    public static void setActType(Activity activity, String actType) {
        // Writes into the screen's own intent, so later getActType calls on the same screen see
        // the new value.
        activity.getIntent().putExtra("act_type", actType);
    }

    public static String getActHeader(Activity activity) {
        return extra(activity, "act_header");
    }

    private static String extra(Activity activity, String key) {
        // A missing extra reads as "", so callers can compare without null checks.
        String value = activity.getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    // ------------------------------------------------------------------------------------------
    // Voucher types. POSITION numbers of the tables and the act_type names of the receipts list.

    private static final int[] VOUCHER_IDS = {0, 1, 2, 3, 4, 5, 6, 7, 9, 14, 15, 16, 17, 20, 22, 23, 24, 25};
    /**
     * VOUCHER_ACT_TYPES lines up with the first 13 entries of VOUCHER_IDS, up to position 17,
     * while VOUCHER_SHORT lines up with all 18; a new type must be added at the same index in each
     * array.
     */
    private static final String[] VOUCHER_ACT_TYPES = {"BILL", "QUOTE", "PROFORMA", "CNOTE", "DNOTE", "SORDER", "PORDER",
            "DELIVER", "PURCHASE", "INC", "EXP", "POUT", "PIN"};
    private static final String[] VOUCHER_SHORT = {"SALE", "QUOT", "PROF", "S.RET", "P.RET", "S.ORD", "P.ORD", "D.NOTE",
            "PUR", "INC", "EXP", "P.OUT", "P.IN", "TRF", "OPEN", "ST.IN", "ST.OUT", "ADJ"};

    /** The POSITION number of an act_type of the receipts list; 100 for "ALL". */
    public static int getVoucherTypeId(String actType) {
        // Matching ignores case, so "purchase" is entry 8 and gives 9. A name not in the list,
        // such as "ALL", falls through to 100.
        for (int i = 0; i < VOUCHER_ACT_TYPES.length; i++) {
            if (isSameText(VOUCHER_ACT_TYPES[i], actType)) {
                return VOUCHER_IDS[i];
            }
        }
        return 100;
    }

    public static String getVoucherShortName(int position) {
        // Positions not in VOUCHER_IDS, such as 18 or 19, give "".
        for (int i = 0; i < VOUCHER_IDS.length; i++) {
            if (VOUCHER_IDS[i] == position) {
                return VOUCHER_SHORT[i];
            }
        }
        return "";
    }

    public static String getVoucherName(int position) {
        switch (position) {
            case 0: return getStringRes(R.string.Sale);
            case 1: return getStringRes(R.string.Quotation);
            case 2: return getStringRes(R.string.Proforma_Invoice);
            case 3: return getStringRes(R.string.Sales_Return);
            case 4: return getStringRes(R.string.Purchase_Return);
            case 5: return getStringRes(R.string.Sale_Order);
            case 6: return getStringRes(R.string.Purchase_Order);
            case 7: return getStringRes(R.string.Delivery_Note);
            case 9: return getStringRes(R.string.Purchase);
            case 14: return getStringRes(R.string.Income);
            case 15: return getStringRes(R.string.Expense);
            case 16: return getStringRes(R.string.Payment_out);
            case 17: return getStringRes(R.string.Payment_In);
            // Positions without a string resource use the short name: 20 gives "TRF" and 25 gives
            // "ADJ".
            default: return getVoucherShortName(position);
        }
    }

    /** The act_type of a receipt row (quotation 1, proforma 2, sale order 5, purchase order 6, delivery 7). */
    public static String getReceiptType(LedgerItem item) {
        for (int i = 0; i < VOUCHER_ACT_TYPES.length; i++) {
            // Only the first 13 ids have an act_type, so transfers, opening balances, stock rows
            // and adjustments (20 and up) give "".
            if (VOUCHER_IDS[i] == item.type) {
                return VOUCHER_ACT_TYPES[i];
            }
        }
        return "";
    }

    /** Remembers the row a long press picked, for the open and delete actions. */
    public static void setSelectedItem(LedgerItem item) {
        // Both values stay until the next pick overwrites them.
        currentTimestamp = item.timestamp;
        pendingReference = item.key;
    }

    // ------------------------------------------------------------------------------------------
    // Files

    public static String getExternalFilesPath() {
        return com.bumptech.glide.e_2.getExternalFilesPath();
    }

    /** The part of folder names that belongs to the open company: "_" and its file name. */
    public static String getDbFileSuffix() {
        // The extension is removed and every character other than a letter, digit, '_' or '-'
        // becomes '_', so "My Shop.db" gives "_My_Shop". With no selected file the result is "",
        // and folder names then have no suffix.
        String name = App.getPrefs().getSelectedDatabase().replaceAll("\\.\\w+$", "");
        return name.isEmpty() ? "" : "_" + name.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    /** Creates the app's folders and the image and data folders of the open company. */
    public static void createAppFolders(Context context) {
        String base = getExternalFilesPath();
        String suffix = getDbFileSuffix();
        // Shared folders get no suffix. The three per-company folders get getDbFileSuffix, so each
        // company keeps its own thumbnails, images and data. mkdirs also creates missing parents
        // and leaves existing folders alone; its result is not checked.
        int[] plain = {R.string.databases, R.string.backupdirec, R.string.pathshare, R.string.temppdf, R.string.metadatadirec};
        for (int id : plain) {
            new File(base + context.getString(id)).mkdirs();
        }
        int[] perCompany = {R.string.paththumb, R.string.pathimage, R.string.data};
        for (int id : perCompany) {
            new File(base + context.getString(id) + suffix).mkdirs();
        }
    }

    /** Whether the company file picked in the preferences is on the device. */
    public static boolean hasBackupFile() {
        String name = App.getPrefs().getSelectedDatabase();
        // An empty name gives false without touching the disk; otherwise the file must exist in
        // the databases folder as a regular file.
        return !name.isEmpty() && new File(com.bumptech.glide.e_2.getDatabasesPath(), name).isFile();
    }

    /**
     * Records today as the day of the last backup (the dashboard's reminder counts from it) and
     * the date and time that the backup dialog shows as the last backup.
     */
    public static void saveBackupDate() {
        // The short date goes to setBackupDates. The longer text is written with commit, which
        // saves synchronously before returning.
        App.getPrefs().setBackupDates(getTodayDate());
        App.getPrefs().editor.putString("backup_date_full",
                new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date())).commit();
    }

    public static Uri getFileUri(File file) {
        // The file must lie under a path declared for this authority; otherwise FileProvider
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(App.appContext, FILE_PROVIDER_AUTHORITY, file);
    }

    public static void attachFileToIntent(File file, Intent intent) {
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(file));
        // The read grant lets the receiving app open the content URI without its own storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** The picture in file, scaled down to at most 1024 pixels a side; null when unreadable. */
    public static Bitmap decodeBitmapFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the picture's size, not its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles until the longer side divided by it is at most 1024, so a
        // 4000x3000 photo stops at 4 and decodes to about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Makes sure the report folder exists before an export writes into it. */
    public static void prepareExport(Activity activity) {
        // mkdirs creates missing parents and does nothing when the folder already exists.
        new File(getExternalFilesPath() + activity.getString(R.string.temppdf)).mkdirs();
    }

    // ------------------------------------------------------------------------------------------
    // Trial, plan, PIN and clock. The plan comes from the last login (DataHelper.saveUserData).

    /**
     * Whole days from today to the end of the subscription; negative once it is over, and 0 when
     * no end date was stored yet. A lifetime plan never runs out.
     */
    public static int getRemainingTrialDays() {
        AppSettings prefs = App.getPrefs();
        // A lifetime plan reports 36500 days, about a hundred years, so it always looks far from
        // its end.
        if (prefs.prefs.getBoolean("is_life_time", false)) {
            return 36500;
        }
        Date end = parseAny(prefs.prefs.getString("end_date", ""));
        if (end == null) {
            // end_date is tried first; end_date_parsed is read only when end_date is missing or
            // unreadable.
            end = parseAny(prefs.prefs.getString("end_date_parsed", ""));
        }
        if (end == null) {
            return 0;
        }
        // Today is taken at local midnight, so the difference counts from the start of the day, as
        // the date-only end date does.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The difference is divided by a day in milliseconds and rounded, not truncated, so a day
        // an hour short or long around a clock change still counts as one. An end date of tomorrow
        // gives 1, today gives 0 and yesterday gives -1.
        return (int) Math.round((end.getTime() - today.getTimeInMillis()) / 86400000.0);
    }

    /** Whether the registered user pays for the app (prefs is_paid, any non-zero value). */
    public static boolean isPaidVersion() {
        return App.getPrefs().prefs.getInt("is_paid", 0) != 0;
    }

    /**
     * Whether the PIN lock is switched on for a place: "start" is the app start (setting 7),
     * "cart" and "catedit" creating transactions (1), "dash" the home screen items (6).
     */
    public static boolean isPinRequired(DatabaseHelper database, String place) {
        // Place names match ignoring case; any other place gives false.
        if (isSameText(place, "start")) {
            return DatabaseHelper.isFeatureOn(7);
        }
        if (isSameText(place, "cart") || isSameText(place, "catedit")) {
            return DatabaseHelper.isFeatureOn(1);
        }
        if (isSameText(place, "dash")) {
            return DatabaseHelper.isFeatureOn(6);
        }
        return false;
    }

    /** Starts intent, behind the PIN screen when the app-start lock is on and a PIN is set. */
    public static void startWithPinCheck(Activity activity, Intent intent) {
        // The lock setting is read now, from the open database.
        startWithOptionalPin(activity, intent, isPinRequired(App.getDatabase(), "start"));
    }

    /** Like startWithPinCheck, with the lock setting read before the database was closed. */
    public static void startWithOptionalPin(Activity activity, Intent intent, boolean pinRequired) {
        // An empty stored PIN skips the lock even when the lock is on. The target waits in
        // pendingIntent while the PIN screen, opened with "fun" set to "activity", is shown
        // instead.
        if (pinRequired && !App.getPrefs().getPin().isEmpty()) {
            pendingIntent = intent;
            Intent pin = new Intent(activity, Pin.class);
            pin.putExtra("fun", "activity");
            // A target meant to start a new task passes that flag on, so the PIN screen can be
            // started from the same kind of context.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                pin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(pin);
        } else {
            activity.startActivity(intent);
        }
    }

    private static void startWithPin(Activity activity, AppSettings prefs, boolean pinRequired, Intent intent) {
        // Same flow as startWithOptionalPin, but with the given prefs and without passing on
        // FLAG_ACTIVITY_NEW_TASK.
        if (pinRequired && !prefs.getPin().isEmpty()) {
            pendingIntent = intent;
            Intent pin = new Intent(activity, Pin.class);
            pin.putExtra("fun", "activity");
            activity.startActivity(pin);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The subscription is counted in days of the device clock, so the clock must be set by the
     * network. When it is not, a dialog offers the date settings or leaving the app; false.
     */
    public static boolean checkAutoTimeEnabled(Activity activity) {
        // Reads the global automatic-time setting. 1 means the clock follows the network; any
        // other value, including an unset setting read as 0, leads to the dialog.
        if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1) {
            return true;
        }
        // A dialog from an earlier call that is still showing is not stacked with a second one;
        // the check still reports false.
        if (activeDialog != null && activeDialog.isShowing()) {
            return false;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so back and outside taps do not dismiss it; only its two
        // buttons can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.fancyalertdialog);
        ((TextView) dialog.findViewById(R.id.title)).setText(getStringRes(R.string.core_auto_time_title));
        ((TextView) dialog.findViewById(R.id.message)).setText(getStringRes(R.string.core_auto_time_message));
        Button settings = dialog.findViewById(R.id.positiveBtn);
        settings.setText(getStringRes(R.string.Settings));
        // The same listener class serves both buttons; its last argument tells them apart, 0 for
        // settings and 1 for exit.
        settings.setOnClickListener(new SettingsExitListener(dialog, activity, 0));
        Button exit = dialog.findViewById(R.id.negativeBtn);
        exit.setVisibility(View.VISIBLE);
        exit.setText(getStringRes(R.string.core_exit));
        exit.setOnClickListener(new SettingsExitListener(dialog, activity, 1));
        // Stored before show, so the next call's isShowing check sees it.
        activeDialog = dialog;
        dialog.show();
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // Ads (none for paid users)

    private static boolean adsOff() {
        // Ads stay off for paid users and whenever SplashAdController.stopAds is set.
        return isPaidVersion() || SplashAdController.stopAds;
    }

    /** For unpaid users the screen's ad slot is filled once its layout is set. */
    public static void showAdIfUnpaid(Activity activity) {
        if (adsOff()) {
            hideAdHolder(activity);
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Posting to the decor view runs this after the pending layout pass, so the ad slot
        // created by setContentView can be found; a screen without an adholder gets nothing.
        decor.post(() -> {
            if (activity.findViewById(R.id.adholder) != null) {
                try {
                    new AdManager(activity, decor);
                } catch (Exception e) {
                    activity.findViewById(R.id.adholder).setVisibility(View.GONE);
                }
            }
        });
    }

    /** Hides the screen's ad slot when no ad is to be shown. */
    public static void hideAdHolder(Activity activity) {
        View holder = activity.findViewById(R.id.adholder);
        // The slot is also hidden when ads are allowed but neither the native ad nor the banner
        // has loaded.
        if (holder != null && (adsOff() || (!AdManager.nativeLoaded && AdManager.fbBannerAd == null))) {
            holder.setVisibility(View.GONE);
        }
    }

    /** An ad slot shows only under a list that has rows. */
    public static void updateAdVisibility(List list, Activity activity) {
        View holder = activity.findViewById(R.id.adholder);
        if (holder == null) {
            return;
        }
        // A missing or empty list, or ads being off, hides the slot. With rows, the slot is shown
        // only once an ad has loaded; otherwise it keeps its current visibility.
        if (list == null || list.isEmpty() || adsOff()) {
            holder.setVisibility(View.GONE);
        } else if (AdManager.nativeLoaded || AdManager.fbBannerAd != null) {
            holder.setVisibility(View.VISIBLE);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Screens

    /** Starts the app again from its launcher screen, as after a process restart. */
    public static void launchStartScreen(boolean keepTask) {
        Intent intent = new Intent(App.appContext, Boot.class);
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed in both
        // cases; without keepTask, CLEAR_TASK also removes the screens already in the task.
        intent.addFlags(keepTask ? Intent.FLAG_ACTIVITY_NEW_TASK
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.appContext.startActivity(intent);
    }

    /** Opens a fresh home screen in place of every open screen. */
    public static void openDashboard(Activity activity) {
        Intent intent = new Intent(activity, Dashboard.class);
        // NEW_TASK with CLEAR_TASK empties the task before the home screen opens, so back from it
        // leaves the app; finish then ends the calling screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void closeScreen(Activity activity) {
        // Closing a screen this way always lands on a fresh home screen, never on the screen
        // below.
        openDashboard(activity);
    }

    public static void prepareScreen(Activity activity) {
        // Only hides the ad slot when no ad is to be shown.
        hideAdHolder(activity);
    }

    public static void openPlayStore(Activity activity, String packageName) {
        // The store app is tried first. ActivityNotFoundException means nothing handles that
        // scheme, so the store's web page is opened instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Opens the contact list to pick a party; the pick comes back in currentReceipt. */
    public static void openContactPicker(Activity activity) {
        Intent intent = new Intent(activity, Products.class);
        intent.putExtra("act_type", "CONTACTSELECT");
        intent.putExtra("act_header", "Contacts");
        activity.startActivity(intent);
    }

    /** Opens a new cart of voucher type (0 sale, 3 sales return, 9 purchase, ...). */
    public static void openCartAt(Activity activity, DatabaseHelper database, AppSettings prefs, int type) {
        Intent intent = new Intent(activity, Cart.class);
        // "fun" set to "current" opens the cart being filled (recentItems), and "from" set to
        // "normal" marks a new entry; openSavedCart passes "saved" and the receipt type instead.
        intent.putExtra("fun", "current");
        intent.putExtra("from", "normal");
        intent.putExtra("toopen", type);
        // The cart lock is read on every call, so a changed setting applies from the next open.
        startWithPin(activity, prefs, isPinRequired(database, "cart"), intent);
    }

    /** Income (14) and expense (15) entries are made through a cart of that type. */
    public static void openExpenseIncome(Activity activity, DatabaseHelper database, AppSettings prefs, int type) {
        // Same path as openCartAt; only the type passed in differs.
        openCartAt(activity, database, prefs, type);
    }

    /** Opens a saved quotation, order or delivery note in its cart for editing or converting. */
    public static void openSavedCart(String timestamp, Activity activity, AppSettings prefs, DatabaseHelper database, String receiptType) {
        // currentTimestamp is set before the cart starts, so the cart and the later
        // markReceiptClosed know which receipt is being edited.
        currentTimestamp = timestamp;
        Intent intent = new Intent(activity, Cart.class);
        intent.putExtra("fun", "saved");
        intent.putExtra("from", receiptType);
        // Receipt types are the receipts list's act_types, so "QUOTE" opens type 1; an unknown
        // type gives 100.
        intent.putExtra("toopen", getVoucherTypeId(receiptType));
        startWithPin(activity, prefs, isPinRequired(database, "cart"), intent);
    }

    // ------------------------------------------------------------------------------------------
    // Saved transactions

    /**
     * A bill opened from a saved one is saved again under the same timestamp: before that, the
     * old bill is taken back, its stock movements undone and its rows deleted.
     */
    public static void openFromSource(Activity activity, DatabaseHelper database) {
        String from = extra(activity, "from");
        boolean editing = false;
        // |= compares every source and keeps any match, so a match on any name, ignoring case,
        // marks the screen as editing a saved bill.
        for (String source : new String[]{"PR", "SALERETURN", "PURCHASE", "SALE", "EXP", "INC"}) {
            editing |= isSameText(from, source);
        }
        // A new bill, or one with no saved timestamp, leaves the database untouched.
        if (!editing || isEmptyText(currentTimestamp)) {
            return;
        }
        removeSavedBill(currentTimestamp);
    }

    /** Undoes the stock movements of the saved bill timestamp, then deletes all its rows. */
    public static void removeSavedBill(String timestamp) {
        // Stock is undone first because undoStock reads the bill's product_ledger rows, which
        // deleteEntry then removes.
        undoStock(timestamp);
        DatabaseHelper.deleteEntry(0, timestamp);
    }

    /** Takes the stock movements of timestamp back out of the items' stock. */
    public static void undoStock(String timestamp) {
        // Rows with POSITION 22 (opening balance) are skipped, so an item's opening stock is never
        // reversed. Every other row's AMOUNT is subtracted from the item with the same SNO, and
        // IFNULL counts a NULL stock as 0: stock 10 and a row of 3 leave 7.
        try (Cursor cursor = DatabaseHelper.db.rawQuery("SELECT SNO,AMOUNT FROM product_ledger WHERE TIMESTAMP=? AND POSITION!=22",
                new String[]{timestamp})) {
            while (cursor.moveToNext()) {
                DatabaseHelper.db.execSQL("UPDATE product_list SET STOCK=IFNULL(STOCK,0)-? WHERE SNO=?",
                        new Object[]{cursor.getDouble(1), cursor.getString(0)});
            }
        } catch (Exception e) {
            // A failure is only logged; updates made before it stay in place.
            logDebug(e);
        }
    }

    public static void openDatabase(Activity activity, DatabaseHelper database) {
        // Alias of openFromSource.
        openFromSource(activity, database);
    }

    /** Deletes the quotation or order being edited, before it is written again. */
    public static void deleteCurrentReceipt(DatabaseHelper database) {
        // With no receipt open there is nothing to delete.
        if (isEmptyText(currentTimestamp)) {
            return;
        }
        // Only a quotation, proforma, order or delivery note is written again this way.
        DatabaseHelper.db.execSQL("DELETE FROM receipt_product_wise WHERE TIMESTAMP IN (SELECT TIMESTAMP FROM transaction_list"
                + " WHERE TIMESTAMP=? AND POSITION IN (1,2,5,6,7))", new Object[]{currentTimestamp});
        // This runs after the line items are deleted, because that delete finds the receipt
        // through these transaction_list rows.
        DatabaseHelper.db.execSQL("DELETE FROM transaction_list WHERE TIMESTAMP=? AND POSITION IN (1,2,5,6,7)", new Object[]{currentTimestamp});
    }

    /**
     * A quotation or order (the opened receipt, currentTimestamp) turned into the bill timestamp
     * keeps that bill's key as its SALESTAMP and leaves the open receipts.
     */
    public static void markReceiptClosed(DatabaseHelper database, String timestamp) {
        // Both the new bill and the open receipt must be known; otherwise nothing changes.
        if (isEmptyText(timestamp) || isEmptyText(currentTimestamp)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("SALESTAMP", timestamp);
        values.put("is_open", 0);
        // Only rows of those five types at the open receipt's timestamp change, so a bill stored
        // under the same timestamp is left as it is.
        DatabaseHelper.db.update("transaction_list", values,
                "TIMESTAMP=? AND POSITION IN (1,2,5,6,7)", new String[]{currentTimestamp});
    }

    /**
     * The additional fields of items (true) or contacts (false), keyed custom_1 to custom_10, with
     * the field's name as hint and its input type (0 text, 1 number).
     */
    public static ArrayList getCachedTransactions(boolean product) {
        ArrayList<app.params.ParamItem> fields = new ArrayList<>();
        // is_product "1" selects item fields and "0" contact fields, in position order; position 3
        // gets the key "custom_3". A failed query is logged and returns an empty list.
        try (Cursor cursor = DatabaseHelper.db.rawQuery("SELECT position,title,type FROM custom_fields WHERE is_product=? ORDER BY position",
                new String[]{product ? "1" : "0"})) {
            while (cursor.moveToNext()) {
                app.params.ParamItem field = new app.params.ParamItem("custom_" + cursor.getInt(0), cursor.getString(1), 1);
                // type holds the custom_fields type column read for this field.
                field.type = cursor.getInt(2);
                fields.add(field);
            }
        } catch (Exception e) {
            logDebug(e);
        }
        return fields;
    }

    /** Loads the thumbnails of a product page into the image cache ahead of scrolling. */
    public static void cacheProducts(ArrayList products, Activity activity) {
        // The company's thumbnail folder, used when a stored path does not point to an existing
        // file.
        String folder = getExternalFilesPath() + activity.getString(R.string.paththumb) + getDbFileSuffix();
        for (Object row : products) {
            String serial = ((app.billing.ProductRecord) row).serialNo;
            // One query per row, looked up by the row's serialNo.
            try (Cursor cursor = DatabaseHelper.db.rawQuery("SELECT THUMBNAIL FROM product_list WHERE SNO=?", new String[]{serial})) {
                if (cursor.moveToFirst() && !isEmptyText(cursor.getString(0))) {
                    // A stored absolute path that exists is used as it is; otherwise only its file
                    // name is looked up in this company's thumbnail folder, so paths saved under
                    // another folder still resolve.
                    File thumb = new File(cursor.getString(0)).isAbsolute() && new File(cursor.getString(0)).isFile()
                            ? new File(cursor.getString(0)) : new File(folder, new File(cursor.getString(0)).getName());
                    if (thumb.isFile()) {
                        // preload puts the image into Glide's caches without a target view, so the
                        // list can show it later without waiting on the disk.
                        com.bumptech.glide.Glide.with(activity).load(thumb).preload();
                    }
                }
            } catch (Exception e) {
                logDebug(e);
            }
        }
    }

    /**
     * The product sno as a cart line: price is the cost and altPrice the selling price, each with
     * its discount. With returnOnly the line is only returned; otherwise a quantity dialog adds
     * it to the open cart.
     */
    public static CartItem showAddToCartDialog(Activity activity, DatabaseHelper database, String sno, int index,
                                               boolean returnOnly, boolean showInCart) {
        CartItem item = new CartItem();
        // If the row is missing or the query fails, item keeps its defaults, and the quantity
        // dialog below is still shown for it.
        try (Cursor c = DatabaseHelper.db.rawQuery("SELECT SNO,NAME,PRICE,COST,gst_percent,cess_percent,discount_percentage,"
                + "hsn_code,PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE,price_secondary,category_id,itc_applicable,THUMBNAIL "
                + "FROM product_list WHERE SNO=?", new String[]{sno})) {
            if (c.moveToFirst()) {
                item.setItemId(c.getString(0));
                // A catalogue item: its stock moves with the bill.
                item.rowId = 0;
                item.setName(c.getString(1));
                item.setPrice(c.getDouble(2));
                item.setCost(c.getDouble(3));
                // The discount and base prices start at the price read, and altBasePrice starts at
                // the cost.
                item.discountPrice = item.price;
                item.basePrice = item.price;
                item.altBasePrice = item.cost;
                // gst_percent may hold text. Numbers are rewritten with up to three decimals, so
                // "18.0" becomes "18"; text that does not parse, including the "" from a NULL, is
                // kept as it is.
                String gstText = c.isNull(4) ? "" : c.getString(4);
                try {
                    gstText = formatThreeDecimals(Double.parseDouble(gstText));
                } catch (NumberFormatException e) {
                    // "None", "Exmp." stay as written
                }
                item.setGstPercent(gstText);
                item.setCess(c.getDouble(5));
                item.setDiscount(c.getDouble(6));
                item.discountPercentAlt = item.discount;
                item.setCostDiscount(0.0);
                item.setHsn(c.getString(7) == null ? "" : c.getString(7));
                item.unitName1 = c.getString(8) == null ? "" : c.getString(8);
                item.unitName2 = c.getString(9) == null ? "" : c.getString(9);
                item.primaryUnit = item.unitName1;
                item.unit = item.unitName1;
                item.unitOne = item.unitName1;
                item.secondaryUnit = item.unitName2;
                item.unitTwo = item.unitName2;
                // The unit position depends only on whether a secondary unit exists: 2 without
                // one, 0 with one.
                item.setUnitPosition(item.unitName2.isEmpty() ? 2 : 0);
                // A rate of 0, which getDouble also returns for NULL, is taken as 1.
                double conversion = c.getDouble(10) == 0 ? 1 : c.getDouble(10);
                item.conversionRate = conversion;
                item.conversionFactor = conversion;
                item.priceSecondary = c.getDouble(11);
                // The line editor's fixed rates: the secondary unit's own price, and the price per
                // primary unit.
                item.primaryRate = item.priceSecondary;
                item.secondaryRate = item.price;
                item.categoryId = c.getInt(12);
                item.setItc(c.getInt(13));
                item.thumbnail = c.getString(14) == null ? "" : c.getString(14);
                item.imagePath = item.thumbnail;
                // Every line starts at quantity 1.
                item.setQuantity(1.0);
            }
        } catch (Exception e) {
            logDebug(e);
        }
        // returnOnly stops here, before any dialog, so callers get a filled line without asking
        // the user anything.
        if (returnOnly) {
            return item;
        }
        UnitInfo unit = new UnitInfo(item.itemId, item.itemName, item.cost, item.price, item.gstPercent, 1.0,
                item.unitName1, item.unitName2, item.conversionRate, 0, 1, 0, index, "", 0, item.gstRate, 0.0);
        DialogFactory dialog = new DialogFactory(activity);
        dialog.title = item.itemName;
        dialog.subtitle = formatRupees(item.price, true);
        dialog.hint = getStringRes(R.string.core_quantity);
        // The quantity field starts at "1", and the spinner below lists the primary unit, followed
        // by the secondary one when it is set.
        dialog.message = "1";
        dialog.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        dialog.positiveText = getStringRes(R.string.OK);
        dialog.negativeText = getStringRes(R.string.CANCEL);
        dialog.cancelable = true;
        // Adding to the cart happens in this listener once the dialog is answered, after this
        // method has already returned item.
        dialog.onItemListener = new AddItemListener(activity, item, item.price, unit, showInCart);
        String[] units = item.unitName2.isEmpty() ? new String[]{item.unitName1} : new String[]{item.unitName1, item.unitName2};
        dialog.showEditSpinnerDialog(0, units);
        return item;
    }

    // ------------------------------------------------------------------------------------------
    // Invoice PDF sections

    /** "title : value" lines of the bill's three extra fields that have a title. */
    public static void addContactDetails(Document document, Font labelFont, Font valueFont, String title1, String title2,
                                         String title3, String value1, String value2, String value3) throws DocumentException {
        // A field with a blank title is skipped even when it has a value; a null value prints as
        // empty after the colon.
        String[][] fields = {{title1, value1}, {title2, value2}, {title3, value3}};
        for (String[] field : fields) {
            if (!isEmptyText(field[0])) {
                Paragraph paragraph = new Paragraph();
                paragraph.add(new Chunk(field[0] + " : ", labelFont));
                paragraph.add(new Chunk(field[1] == null ? "" : field[1], valueFont));
                document.add(paragraph);
            }
        }
    }

    private static PdfPCell cell(String text, Font font, int align, BaseColor background) {
        // Null text becomes an empty cell, so a missing value never shifts the row.
        PdfPCell cell = new PdfPCell(new Phrase(text == null ? "" : text, font));
        cell.setHorizontalAlignment(align);
        cell.setPadding(4f);
        if (background != null) {
            cell.setBackgroundColor(background);
        }
        return cell;
    }

    private static String firstText(String... values) {
        // Returns the first value that is neither null nor blank, else "", so records that keep a
        // name or number in different fields still print it.
        for (String value : values) {
            if (!isEmptyText(value)) {
                return value;
            }
        }
        return "";
    }

    /** Label and amount row under an item table; skipped for an empty or zero amount. */
    private static void addTotalRow(PdfPTable table, String label, String amount, Font font, int span) {
        // Blank amounts and amounts that read as zero, such as "0.00", add no row.
        if (isEmptyText(amount) || toDouble(amount) == 0) {
            return;
        }
        PdfPCell labelCell = cell(label, font, Element.ALIGN_RIGHT, null);
        // The label spans every column except the last, so span is the table's column count minus
        // one: 7 for the GST table and 5 for the simple one.
        labelCell.setColspan(span);
        table.addCell(labelCell);
        table.addCell(cell(formatRupees(amount, false), font, Element.ALIGN_RIGHT, null));
    }

    /** The rate of a line: its cost on purchase-side bills, else its price (as Sale.groupCartItems reads them). */
    private static double lineRate(CartItem item, boolean purchaseSide) {
        return purchaseSide ? item.altPrice : item.price;
    }

    private static double lineDiscount(CartItem item, boolean purchaseSide) {
        return purchaseSide ? item.altDiscount : item.discount;
    }

    /** The taxable amount of a line: the quantity at the rate less the discount percent. */
    private static double lineAmount(CartItem item, boolean purchaseSide) {
        double rate = lineRate(item, purchaseSide);
        // The discount is a percent of the rate: quantity 2, rate 100 and discount 10 give 2 *
        // (100 - 10) = 180.
        return item.quantity * (rate - lineDiscount(item, purchaseSide) * rate / 100.0);
    }

    /**
     * The item table of a GST bill with its totals: taxable value, CGST and SGST (half the tax
     * each) or IGST (the whole tax), cess, the three extra charges under their titles, round-off,
     * grand total, under reverse charge (flag) the tax and the payable amount (notes), and the
     * amount in words. Purchase-side bills show the cost.
     */
    public static void addGstInvoiceTable(Document document, Font boldFont, Font regularFont, Font headerFont, double cessRates,
                                          ArrayList items, DatabaseHelper database, String amountWords, Boolean interState,
                                          ArrayList allItems, String taxable, String halfTax, String grandTotal, String totalTax,
                                          String cess, boolean purchaseSide, NumberParser numberParser, String charge1,
                                          String charge2, String charge3, Double grandTotalValue, boolean flag, String notes,
                                          Font sectionFont, String roundOff) throws DocumentException {
        BaseColor header = com.bumptech.glide.e_2.getPrimaryColor();
        // Relative widths for the eight columns; 107.5 percent lets the table run slightly past
        // the page margins.
        PdfPTable table = new PdfPTable(new float[]{5f, 29f, 11f, 9f, 12f, 8f, 8f, 18f});
        table.setWidthPercentage(107.5f);
        String[] titles = {"#", "Item", "HSN", "Qty", purchaseSide ? "Cost" : "Rate", "Disc %", "GST %", "Amount"};
        for (String title : titles) {
            // Header cells are filled with the colour that getPrimaryColor returns.
            table.addCell(cell(title, headerFont, Element.ALIGN_CENTER, header));
        }
        // items is used when given, otherwise allItems; if both are null the table has only
        // headers and totals.
        ArrayList lines = items != null ? items : allItems;
        double lineTotal = 0;
        for (int i = 0; lines != null && i < lines.size(); i++) {
            CartItem item = (CartItem) lines.get(i);
            table.addCell(cell(String.valueOf(i + 1), regularFont, Element.ALIGN_CENTER, null));
            // Name and HSN are taken from whichever CartItem field is filled.
            table.addCell(cell(firstText(item.itemName, item.name, item.productName), regularFont, Element.ALIGN_LEFT, null));
            table.addCell(cell(firstText(item.hsn, item.hsnCode), regularFont, Element.ALIGN_CENTER, null));
            table.addCell(cell(formatThreeDecimals(item.quantity) + " " + DatabaseHelper.getUnitName(item),
                    regularFont, Element.ALIGN_RIGHT, null));
            table.addCell(cell(formatRupees(lineRate(item, purchaseSide), false), regularFont, Element.ALIGN_RIGHT, null));
            table.addCell(cell(formatThreeDecimals(lineDiscount(item, purchaseSide)), regularFont, Element.ALIGN_RIGHT, null));
            table.addCell(cell(formatThreeDecimals(item.gstRate), regularFont, Element.ALIGN_RIGHT, null));
            table.addCell(cell(formatRupees(lineAmount(item, purchaseSide), false), regularFont, Element.ALIGN_RIGHT, null));
            lineTotal += lineAmount(item, purchaseSide);
        }
        // The taxable text, when given, is printed instead of the sum of the lines.
        double subTotal = isEmptyText(taxable) ? lineTotal : toDouble(taxable);
        // formatTwoDecimals of 0 is "0.00", so a zero sub total adds no row.
        addTotalRow(table, "SUB TOTAL", formatTwoDecimals(subTotal), boldFont, 7);
        // A null interState counts as the same state: CGST and SGST each print halfTax. Across
        // states, totalTax prints as IGST.
        if (interState != null && interState) {
            addTotalRow(table, "IGST", totalTax, boldFont, 7);
        } else {
            addTotalRow(table, "CGST", halfTax, boldFont, 7);
            addTotalRow(table, "SGST", halfTax, boldFont, 7);
        }
        addTotalRow(table, "CESS", cess, boldFont, 7);
        ArrayList<String> chargeTitles = DatabaseHelper.getAdditionalCharges(App.appContext);
        String[] charges = {charge1, charge2, charge3};
        for (int i = 0; i < charges.length; i++) {
            // Charge titles come from the stored additional charges in order; a missing or blank
            // title prints as "Charge 1" to "Charge 3", and a zero charge prints no row.
            String title = i < chargeTitles.size() && !isEmptyText(chargeTitles.get(i)) ? chargeTitles.get(i) : "Charge " + (i + 1);
            addTotalRow(table, title, charges[i], boldFont, 7);
        }
        addTotalRow(table, "ROUND OFF", roundOff, boldFont, 7);
        // GRAND TOTAL is always printed, even when it is zero, unlike the rows above; the
        // grandTotal text wins over grandTotalValue.
        String total = !isEmptyText(grandTotal) ? grandTotal : formatTwoDecimals(grandTotalValue);
        PdfPCell totalLabel = cell("GRAND TOTAL", boldFont, Element.ALIGN_RIGHT, null);
        totalLabel.setColspan(7);
        table.addCell(totalLabel);
        table.addCell(cell(formatRupees(total, false), boldFont, Element.ALIGN_RIGHT, null));
        if (flag) {
            // The reverse-charge tax is twice halfTax plus cess, so halfTax 9 and cess 1 give
            // 19.00; the payable amount is whatever notes holds.
            addTotalRow(table, "Tax Under Reverse Charge", formatTwoDecimals(toDouble(halfTax) * 2 + toDouble(cess)), boldFont, 7);
            addTotalRow(table, "Total Payable Amount", notes, boldFont, 7);
        }
        document.add(table);
        String words = !isEmptyText(amountWords) ? amountWords : amountInWords(total);
        document.add(new Paragraph(new Chunk("Amount in Words : " + words, boldFont)));
    }

    /**
     * The item table of a bill without tax (name, quantity, rate, discount, amount), its extra
     * charges and total, then the remarks.
     */
    public static void addSimpleInvoiceTable(Document document, Font boldFont, Font regularFont, ArrayList items,
                                             DatabaseHelper database, String code, String partyName, NumberParser numberParser,
                                             boolean purchaseSide, String charge1, String charge2, String charge3,
                                             Font headerFont, String remarks) throws DocumentException {
        BaseColor header = com.bumptech.glide.e_2.getPrimaryColor();
        PdfPTable table = new PdfPTable(new float[]{6f, 40f, 14f, 14f, 10f, 16f});
        table.setWidthPercentage(107.5f);
        String[] titles = {"#", "Item", "Qty", purchaseSide ? "Cost" : "Rate", "Disc %", "Amount"};
        for (String title : titles) {
            table.addCell(cell(title, headerFont, Element.ALIGN_CENTER, header));
        }
        double total = 0;
        // Unlike the GST table, this one reads items only and adds up its own total.
        for (int i = 0; items != null && i < items.size(); i++) {
            CartItem item = (CartItem) items.get(i);
            table.addCell(cell(String.valueOf(i + 1), regularFont, Element.ALIGN_CENTER, null));
            table.addCell(cell(firstText(item.itemName, item.name, item.productName), regularFont, Element.ALIGN_LEFT, null));
            table.addCell(cell(formatThreeDecimals(item.quantity) + " " + DatabaseHelper.getUnitName(item),
                    regularFont, Element.ALIGN_RIGHT, null));
            table.addCell(cell(formatRupees(lineRate(item, purchaseSide), false), regularFont, Element.ALIGN_RIGHT, null));
            table.addCell(cell(formatThreeDecimals(lineDiscount(item, purchaseSide)), regularFont, Element.ALIGN_RIGHT, null));
            table.addCell(cell(formatRupees(lineAmount(item, purchaseSide), false), regularFont, Element.ALIGN_RIGHT, null));
            total += lineAmount(item, purchaseSide);
        }
        ArrayList<String> chargeTitles = DatabaseHelper.getAdditionalCharges(App.appContext);
        String[] charges = {charge1, charge2, charge3};
        for (int i = 0; i < charges.length; i++) {
            String title = i < chargeTitles.size() && !isEmptyText(chargeTitles.get(i)) ? chargeTitles.get(i) : "Charge " + (i + 1);
            addTotalRow(table, title, charges[i], boldFont, 5);
            // Charges are added to the total, so lines worth 180 and a charge of 20 print TOTAL
            // 200.00.
            total += toDouble(charges[i]);
        }
        PdfPCell totalLabel = cell("TOTAL", boldFont, Element.ALIGN_RIGHT, null);
        totalLabel.setColspan(5);
        table.addCell(totalLabel);
        table.addCell(cell(formatRupees(total, false), boldFont, Element.ALIGN_RIGHT, null));
        document.add(table);
        // Remarks print only when they are not blank.
        if (!isEmptyText(remarks)) {
            document.add(new Paragraph(new Chunk("Remarks : " + remarks, regularFont)));
        }
    }

    private static void addSectionTitle(Document document, String title, Font font) throws DocumentException {
        // A one-cell table makes the title a shaded band as wide as the item tables.
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(107.5f);
        table.setSpacingBefore(6f);
        PdfPCell cell = cell(title, font, Element.ALIGN_LEFT, com.bumptech.glide.e_2.getSecondaryColor());
        table.addCell(cell);
        document.add(table);
    }

    /**
     * The end of a bill: the bank details, the terms and conditions, the declaration and the
     * signature block of the business with its stored signature picture.
     */
    public static void addInvoiceFooter(DatabaseHelper database, Context context, Activity activity, String partyText,
                                        String documentNumber, Document document, Font boldFont, Font regularFont,
                                        BusinessInfo business, int documentKind, Font smallFont, Font sectionFont) {
        // Callers add the footer without a try of their own (PdfExportTask.addItems): a document
        // error comes back unchecked.
        try {
            writeInvoiceFooter(document, boldFont, regularFont, business, sectionFont);
        } catch (DocumentException e) {
            // Only DocumentException is wrapped; runtime exceptions pass through unchanged.
            throw new RuntimeException(e);
        }
    }

    private static void writeInvoiceFooter(Document document, Font boldFont, Font regularFont, BusinessInfo business,
                                           Font sectionFont) throws DocumentException {
        // The bank section appears only when some account-number field is filled, and within it
        // each row with a blank value is left out.
        if (business != null && !isEmptyText(firstText(business.accountNumber, business.bankAccount, business.bankAccountNumber))) {
            addSectionTitle(document, "Bank Details", sectionFont);
            String[][] rows = {
                    {"Account Name  :  ", firstText(business.accountName, business.bankAccountHolder)},
                    {"Account No        :  ", firstText(business.accountNumber, business.bankAccount, business.bankAccountNumber)},
                    {"IFSC Code           :  ", firstText(business.ifsc, business.bankAccountIfsc)},
                    {"Bank                   :  ", firstText(business.bankName, business.bankBranch)}};
            for (String[] row : rows) {
                if (!isEmptyText(row[1])) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(row[0], boldFont));
                    paragraph.add(new Chunk(row[1], regularFont));
                    document.add(paragraph);
                }
            }
        }
        // The terms are numbered from 1, as "1) ", "2) " and so on.
        ArrayList<String> terms = DatabaseHelper.getTermsList(true);
        if (!terms.isEmpty()) {
            addSectionTitle(document, "Terms and Conditions", sectionFont);
            for (int i = 0; i < terms.size(); i++) {
                document.add(new Paragraph(new Chunk((i + 1) + ") " + terms.get(i), regularFont)));
            }
        }
        String declaration = DatabaseHelper.getDeclaration();
        if (!isEmptyText(declaration)) {
            addSectionTitle(document, "Declaration", sectionFont);
            document.add(new Paragraph(new Chunk(declaration, regularFont)));
        }
        Paragraph signature = new Paragraph();
        signature.setAlignment(Element.ALIGN_RIGHT);
        signature.setSpacingBefore(12f);
        signature.add(new Chunk("For " + (business == null ? "" : business.name) + "\n", boldFont));
        // The signature file name comes from a string resource filled with the company suffix, so
        // each company has its own signature picture.
        File signFile = new File(getExternalFilesPath() + App.appContext.getString(R.string.digitalsign, getDbFileSuffix()));
        Bitmap bitmap = decodeBitmapFile(signFile);
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // iText takes encoded image bytes, so the bitmap is re-encoded as PNG, which is
                // lossless; the quality of 100 has no effect for PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                Image image = Image.getInstance(bytes.toByteArray());
                // The image is scaled to fit 120 by 50 points while keeping its proportions; the
                // chunk's last argument lets the line height grow to fit it.
                image.scaleToFit(120f, 50f);
                signature.add(new Chunk(image, 0, 0, true));
                signature.add(Chunk.NEWLINE);
            } catch (Exception e) {
                // A picture that cannot be added is only logged, and the signature line is still
                // printed.
                logDebug(e);
            }
        }
        signature.add(new Chunk("Authorised Signature", boldFont));
        document.add(signature);
    }
}
