/*
 * Groups unrelated helpers whose loose fields payload, extra and size change meaning with the
 * constructor that filled them: a growing byte buffer with a charset guess, a parsed HTTP or ICY
 * status line, a gradient or selector color, a barcode print job, a bulk product-column adjuster,
 * a file list callback, and a thermal receipt text builder. Static methods use the prefixes and
 * transaction_list tables to pick a document prefix and the next unused reference number. Each
 * instance method casts payload and extra to its own role's types, so call it only on an instance
 * built for that role; only length and toString read kind.
 */
package app.adapters2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.z1_2;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.callbacks.PrinterStream;
import melnoria.gstbillingapp.callbacks.SelectionListener;
import melnoria.gstbillingapp.products.Categories;

import app.config.InvoiceHelper;
import app.config.AppSettings;
import app.config.Refreshable;
import app.dialog.TextCallback;
import app.dispatch.LoadingDialog;
import app.dispatch.DialogActionListener;
import app.ledger.DatabaseHelper;
import app.ledger.ActionListener;
import app.ledger.PriceSpinnerListener;
import app.billing.KeyValuePair;
import app.billing.AccountItem;
import app.billing.DueTermItem;
import app.math.NumberParser;
import app.math.SimpleTextAdapter;
import app.math.ActionClickListener;
import app.callbacks.DelayedRunnable;
import app.work2.FileTarget;
import app.verification.VerifierFactory;
import app.invoice.pdf.ManageCompanyCallback;
import db.ledger.StockUpdater;
import model.BusinessInfo;
import model.CartItem;
import app.model.CompanyProfile;
import app.printing.PrintJob;
import escpos.EscPosBuilder;
import app.barcodes.BarcodeModel;
import app.barcodes.CodeBarcode;
import app.barcodes.EanBarcode;
import app.printerrors.BarcodeException;
import app.printerrors.InvalidBarcodeException;
import app.styles.GradientStyleable;
import app.resources.ResourceHelper;
import app.colors.ColorStateListParser;
import app.http.HttpVersion;
import app.network.RequestError;
import app.images.ImageSource;
import app.network.RetryCallback;
import util.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Hashtable;

import libraries.singlelibrary.NoReplaceAutoText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class SpinnerHelper implements TextCallback, Refreshable, PrintJob, w7.a_2, RetryCallback
{
    /**
     * Role tag fixed by the constructor. toString prints a status line only for 9, and length
     * reads it but returns size for every value.
     */
    public final int kind;
    /**
     * Second slot whose type depends on the role: print settings for receipt text, a charset name
     * for the byte buffer, a BarcodeModel, the status-line message, the Shader of a gradient, a
     * product column name, a file-list callback, the prefix list or a Categories screen.
     */
    public Object extra;
    /**
     * Main slot whose type depends on the role: a byte array, an HttpVersion, a ColorStateList,
     * alignment bytes, a ReportGroup or the due-term list, among others.
     */
    public Object payload;
    /**
     * Integer slot: the used byte count, the status code, the current color, the printer's
     * characters per line, or a document type or mode that the database queries and branches below
     * compare against.
     */
    public int size;

    /**
     * Receipt-builder form: extra receives App.getPrefs(), which truncateName and dashLine later
     * cast to AppSettings to read the PRINT_INCH and PRINT_CHARACTERS settings; size starts at
     * zero.
     */
    public SpinnerHelper(Object drawable) {
        this.kind = 11;
        size = 0;
        final int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
        extra = App.getPrefs();
    }

    /**
     * Leaves payload and extra null and size zero, so any role that loads its data lazily, as
     * ensureItemList does, starts from the unloaded state.
     */
    public SpinnerHelper() {
        this.kind = 7;
    }

    /**
     * Both general constructors take the same four values in different orders; Java picks by the
     * static argument types, so parseStatusLine's call with an int second argument lands here,
     * while parseGradient's calls with an int third argument land on the next one.
     */
    public SpinnerHelper(final Object payload, final int size, final Object extra, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.size = size;
        this.extra = extra;
    }

    /**
     * Used by parseGradient: a selector keeps extra null and puts the ColorStateList in payload
     * and its default color in size, while a gradient puts the Shader in extra and leaves payload
     * null, the split that isStateful2 relies on.
     */
    public SpinnerHelper(final Object extra, final Object payload, final int size, final int kind) {
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
        this.size = size;
    }

    /**
     * Builds a barcode print job from markup attributes: payload receives the alignment bytes,
     * size the printer's line width, and extra a BarcodeModel whose class and subtype come from
     * the "type" attribute. Every attribute is optional, but a key present with a null value, an
     * unparsable number or an unknown type throws InvalidBarcodeException.
     */
    public SpinnerHelper(final DialogActionListener column, final String align, final Hashtable attributes, final String code) throws BarcodeException, InvalidBarcodeException {
        this.kind = 5;
        // The printer description is reached through the column's payload; its charsPerLine
        // becomes size and the same printer is handed to the barcode model.
        final q7.c_2 printer = ((w7.b_2)((z1_2)column.payload).e).a;
        // Surrounding whitespace is trimmed so that it is neither encoded nor counted in the
        // barcode length.
        final String data = code.trim();
        // Left alignment is the fallback: "C" gives center and "R" gives right, and any other
        // value, including lower case, keeps left.
        this.payload = EscPosBuilder.ALIGN_LEFT;
        if (!align.equals("C")) {
            if (align.equals("R")) {
                this.payload = EscPosBuilder.ALIGN_RIGHT;
            }
        }
        else {
            this.payload = EscPosBuilder.ALIGN_CENTER;
        }
        this.size = printer.charsPerLine;
        float height;
        // Height defaults to 10 when the attribute is absent; a value such as "abc" ends in an
        // exception rather than falling back to the default.
        if (attributes.containsKey("height")) {
            final String value = (String)attributes.get("height");
            if (value == null) {
                throw new InvalidBarcodeException("Invalid barcode attribute: height");
            }
            try {
                height = Float.parseFloat(value);
            }
            catch (NumberFormatException ex) {
                throw new InvalidBarcodeException("Invalid barcode height value");
            }
        }
        else {
            height = 10.0f;
        }
        float width;
        // Width defaults to 0 when absent and otherwise follows the same parse rules as height.
        if (attributes.containsKey("width")) {
            final String value = (String)attributes.get("width");
            if (value == null) {
                throw new InvalidBarcodeException("Invalid barcode attribute: width");
            }
            try {
                width = Float.parseFloat(value);
            }
            catch (NumberFormatException ex) {
                throw new InvalidBarcodeException("Invalid barcode width value");
            }
        }
        else {
            width = 0.0f;
        }
        int type = 0;
        int textPosition;
        // Text position: "none" maps to 0 and "above" to 1, while any other value, and a missing
        // attribute, maps to 2.
        if (attributes.containsKey("text")) {
            final String value = (String)attributes.get("text");
            if (value == null) {
                throw new InvalidBarcodeException("Invalid barcode attribute: text");
            }
            if (value.equals("none")) {
                textPosition = 0;
            }
            else if (value.equals("above")) {
                textPosition = 1;
            }
            else {
                textPosition = 2;
            }
        }
        else {
            textPosition = 2;
        }
        String typeName;
        if (attributes.containsKey("type")) {
            typeName = (String)attributes.get("type");
            if (typeName == null) {
                throw new InvalidBarcodeException("Invalid barcode attribute : type");
            }
        }
        else {
            // Without a "type" attribute the barcode is treated as ean13.
            typeName = "ean13";
        }
        // Names are matched exactly and case-sensitively, so "EAN13" falls to the default branch;
        // "128" keeps type at its initial 0, and any unknown name becomes -1, which the second
        // switch rejects.
        switch (typeName) {
            case "128":
                break;
            case "ean8":
                type = 1;
                break;
            case "upca":
                type = 2;
                break;
            case "upce":
                type = 3;
                break;
            case "ean13":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        // Maps the intermediate number to a model class and subtype: for example "upce" becomes 3
        // and yields a CodeBarcode with subtype 1, while "ean13" becomes 4 and yields an
        // EanBarcode with subtype 0.
        switch (type) {
            case 0:
                this.extra = new CodeBarcode(width, height, textPosition, 0, data, printer);
                break;
            case 1:
                this.extra = new EanBarcode(width, height, textPosition, 1, data, printer);
                break;
            case 2:
                this.extra = new EanBarcode(width, height, textPosition, 2, data, printer);
                break;
            case 3:
                this.extra = new CodeBarcode(width, height, textPosition, 1, data, printer);
                break;
            case 4:
                this.extra = new EanBarcode(width, height, textPosition, 0, data, printer);
                break;
            default:
                throw new InvalidBarcodeException("Invalid barcode attribute : type");
        }
    }

    /**
     * Empty byte buffer with the given capacity; size counts used bytes and starts at zero, and
     * extra caches the charset once detectCharset has run.
     */
    public SpinnerHelper(final int size) {
        this.kind = 3;
        this.extra = null;
        this.payload = new byte[size];
        this.size = 0;
    }

    /**
     * Wraps the caller's array as-is with every byte counted as used; later writes through
     * ensureCapacity replace payload with a new array only when growth is needed.
     */
    public SpinnerHelper(final byte[] array) {
        this.kind = 3;
        this.extra = null;
        this.payload = array;
        this.size = array.length;
    }

    /**
     * Reads the whole stream into payload in chunks of 16384 bytes, starting with one chunk of
     * capacity.
     */
    public SpinnerHelper(final InputStream in) throws IOException {
        this.kind = 3;
        this.extra = null;
        this.size = 0;
        this.payload = new byte[16384];
        while (true) {
            // Each read lands right after the bytes already held; a result of zero or less, or any
            // read shorter than a full chunk, ends the loop, and only a full chunk leads to
            // another read.
            final int read = in.read((byte[])this.payload, this.size, 16384);
            if (read <= 0) {
                break;
            }
            this.size += read;
            if (read != 16384) {
                break;
            }
            // Makes room for the next full chunk. For a 20000-byte stream: the first read fills
            // 16384, the buffer doubles to 32768, the second read returns 3616, size becomes 20000
            // and the short read stops the loop.
            this.ensureCapacity(this.size + 16384);
        }
    }

    /**
     * Keeps the provider in extra and puts in payload what VerifierFactory.create returns for 150
     * and a FileTarget that refers back to this instance.
     */
    public SpinnerHelper(final ImageSource provider) {
        this.kind = 2;
        this.payload = VerifierFactory.create(150, new FileTarget(this, 6));
        this.extra = provider;
    }

    /**
     * Returns the selected item's text, or "" when it matches the localized None label ignoring
     * case, or when anything fails, for example when no item is selected and getSelectedItem
     * returns null.
     */
    public static String getSelectedText(final Spinner spinner) {
        String s = "";
        try {
            String s2;
            final String s3 = s2 = spinner.getSelectedItem().toString();
            try {
                // If looking up the None string throws, the selected text is still returned
                // unchanged.
                if (s3.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.None))) {
                    s2 = s;
                }
            }
            catch (Exception ex) {}
            return s2;
        }
        catch (Exception ex2) {
            return s;
        }
    }

    /**
     * getSpinnerText, getSpinnerValue and getSelectedName all return exactly what getSelectedText
     * returns.
     */
    public static String getSpinnerText(final Spinner spinner) {
        return getSelectedText(spinner);
    }

    public static String getSpinnerValue(final Spinner spinner) {
        return getSelectedText(spinner);
    }

    public static String getSelectedName(final Spinner spinner) {
        return getSelectedText(spinner);
    }

    /**
     * Same result as getDefaultPrefix with the same arguments.
     */
    public static String getPrefixText(final int type, final boolean noneIfEmpty) {
        return getDefaultPrefix(type, noneIfEmpty);
    }

    /**
     * Builds the unit text that follows a quantity on receipt lines: spaces are removed, the name
     * is lowercased and one leading space is added, so "Kg Box" gives " kgbox", while an empty
     * unit name gives "" so no trailing space appears.
     */
    public static String getUnitSuffix(final DatabaseHelper databaseHelper, final CartItem cartItem) {
        databaseHelper.getClass();
        final String lowerCase = DatabaseHelper.getUnitName(cartItem).replaceAll(" ", "").toLowerCase();
        String string = lowerCase;
        if (!lowerCase.equalsIgnoreCase("")) {
            string = " ".concat(lowerCase);
        }
        return string;
    }

    /**
     * Hides the soft keyboard for the focused view; if nothing has focus, getCurrentFocus is null
     * and the resulting exception is swallowed, so the call does nothing.
     */
    public static void hideKeyboard(final Activity activity) {
        try {
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception ex) {}
    }

    /**
     * Parses a status line of the form "HTTP/1.x CODE MESSAGE" or "ICY CODE MESSAGE" into a kind 9
     * instance: payload holds the version, size the code and extra the message. Any other shape
     * throws ProtocolException with the whole line in its text.
     */
    public static SpinnerHelper parseStatusLine(final String line) throws ProtocolException {
        HttpVersion version = HttpVersion.HTTP_1_0;
        int codeStart;
        if (line.startsWith("HTTP/1.")) {
            // "HTTP/1.x" takes eight characters, so the character at index 8 must be the space
            // before the code.
            if (line.length() < 9 || line.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(line));
            }
            // Only a minor digit of 0 or 1 is accepted, giving HTTP/1.0 or HTTP/1.1; ICY lines
            // keep the HTTP/1.0 default.
            final int minor = line.charAt(7) - '0';
            if (minor != 0) {
                if (minor != 1) {
                    throw new ProtocolException("Unexpected status line: ".concat(line));
                }
                version = HttpVersion.HTTP_1_1;
            }
            codeStart = 9;
        }
        else {
            if (!line.startsWith("ICY ")) {
                throw new ProtocolException("Unexpected status line: ".concat(line));
            }
            codeStart = 4;
        }
        // The code is exactly three characters, starting at index 9 for HTTP lines and 4 for ICY
        // lines.
        final int codeEnd = codeStart + 3;
        if (line.length() < codeEnd) {
            throw new ProtocolException("Unexpected status line: ".concat(line));
        }
        int code;
        try {
            code = Integer.parseInt(line.substring(codeStart, codeEnd));
        }
        catch (NumberFormatException ex) {
            throw new ProtocolException("Unexpected status line: ".concat(line));
        }
        String message;
        // A message must be separated from the code by a space; "HTTP/1.1 404 Not Found" gives
        // code 404 and message "Not Found", while "HTTP/1.1 200" gives an empty message.
        if (line.length() > codeEnd) {
            if (line.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: ".concat(line));
            }
            // codeStart + 4 is the index just past the separating space.
            message = line.substring(codeStart + 4);
        }
        else {
            message = "";
        }
        return new SpinnerHelper(version, code, message, 9);
    }

    /**
     * Returns receipt lines for up to three optional amounts s2, s3 and s4, each labeled with the
     * matching entry of DatabaseHelper.getSummaryLabels, after an optional SUB TOTAL line for s
     * when b is true. When all three amounts are empty it returns "" and no subtotal is written,
     * which buildRoundOffLine relies on to avoid printing the subtotal twice.
     */
    public static String buildAmountLines(final DatabaseHelper databaseHelper, final String s, final String s2, final String s3, final String s4, final boolean b) {
        String text = "";
        String label1;
        String label2;
        String label3;
        try {
            if (s2.equalsIgnoreCase("") && s3.equalsIgnoreCase("") && s4.equalsIgnoreCase("")) {
                return text;
            }
            final Context appContext = App.appContext;
            databaseHelper.getClass();
            // Only the first three labels are used; if the list has fewer, the exception leads to
            // returning "" with no lines at all.
            final ArrayList summaryLabels = DatabaseHelper.getSummaryLabels(appContext);
            label1 = (String)summaryLabels.get(0);
            label2 = (String)summaryLabels.get(1);
            label3 = (String)summaryLabels.get(2);
            if (b) {
                text = "[L]SUB TOTAL[R]" + InvoiceHelper.formatAmountText(s) + "\n";
            }
            else {
                text = "";
            }
        }
        catch (Exception ex) {
            return text;
        }
        // Empty amounts are skipped, so s2 = "50" with s3 and s4 empty yields only "[L]" + first
        // label + "[R]" + the formatted 50; an error while formatting keeps the lines built so
        // far.
        try {
            if (!s2.equalsIgnoreCase("")) {
                text = text + "[L]" + label1 + "[R]" + InvoiceHelper.formatAmountText(s2) + "\n";
            }
            if (!s3.equalsIgnoreCase("")) {
                text = text + "[L]" + label2 + "[R]" + InvoiceHelper.formatAmountText(s3) + "\n";
            }
            if (!s4.equalsIgnoreCase("")) {
                text = text + "[L]" + label3 + "[R]" + InvoiceHelper.formatAmountText(s4) + "\n";
            }
        }
        catch (Exception ex) {}
        return text;
    }

    /**
     * Counts transaction_list rows at POSITION n whose prefix_id and reference_id, joined as text,
     * equal s + s2; for prefix "INV-" and number "7" it looks for "INV-7". The localized None
     * prefix is treated as "", and any database error is logged and yields 0.
     */
    public static int countReferences(final int n, final String s, final String s2) {
        int n2 = 0;
        int n3 = 0;
        try {
            String s3 = s;
            if (s.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.None))) {
                s3 = "";
            }
            final Cursor rawQuery = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM transaction_list WHERE (prefix_id||reference_id)=? AND POSITION=" + n, new String[] { s3 + s2 });
            // n2 trails n3 by one step: the pass on which moveToNext fails copies the last count
            // read into n2 before leaving, so the single COUNT row ends up in n2.
            while (true) {
                n2 = n3;
                if (!rawQuery.moveToNext()) {
                    break;
                }
                n3 = rawQuery.getInt(0);
            }
            rawQuery.close();
        }
        catch (Exception ex) {
            ErrorLogger.logError("", ex, "CheckReferencePrefix");
        }
        return n2;
    }

    /**
     * Reads the prefix marked is_default for document type n, or "" when none is marked or the
     * query fails. With b true an empty result is replaced by the localized None label, the same
     * text getPrefixList shows for an empty prefix, so callers can match it against spinner
     * entries.
     */
    public static String getDefaultPrefix(final int n, final boolean b) {
        String string = "";
        try {
            final Cursor rawQuery = DatabaseHelper.database.rawQuery("SELECT prefix FROM prefixes WHERE type=" + n + " AND is_default=1 limit 1", (String[])null);
            string = "";
            while (rawQuery.moveToNext()) {
                string = rawQuery.getString(0);
            }
            rawQuery.close();
        }
        catch (Exception ex) {
            ErrorLogger.logError("d.GetDefaultPrefix", ex, "tag");
        }
        String s;
        if (b && string.equalsIgnoreCase("")) {
            s = InvoiceHelper.getStringRes(R.string.None);
        }
        else {
            s = string;
        }
        return s;
    }

    /**
     * Starts from the number stored for this prefix and type, or 0 when there is no row or the
     * query fails, then steps past every number a transaction already uses; stored 5 with
     * references 5 and 6 taken returns 7.
     */
    public static int findNextNumber(final int n, final String s) {
        int i = 0;
        try {
            final Cursor rawQuery = DatabaseHelper.database.rawQuery("SELECT number FROM prefixes WHERE prefix=? AND type=" + n, new String[] { s });
            i = 0;
            while (rawQuery.moveToNext()) {
                i = rawQuery.getInt(0);
            }
            rawQuery.close();
        }
        catch (Exception ex) {
            ErrorLogger.logError("d.CheckPrefix", ex, "tag");
        }
        // skip numbers that are already used by a transaction
        while (countReferences(n, s, "" + i) > 0) {
            ++i;
        }
        return i;
    }

    /**
     * Returns a flat list with two entries per matching row, prefix_id then reference_id, so k
     * rows give 2k strings; a failed query leaves whatever rows were read before the failure.
     */
    public static ArrayList getReferencesByTimestamp(final String s) {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            final Cursor rawQuery = DatabaseHelper.database.rawQuery("SELECT prefix_id,reference_id FROM transaction_list WHERE TIMESTAMP=" + s, (String[])null);
            while (rawQuery.moveToNext()) {
                list.add(rawQuery.getString(0));
                list.add(rawQuery.getString(1));
            }
            rawQuery.close();
        }
        catch (Exception ex) {
            ErrorLogger.logError("d.CheckPrefix", ex, "tag");
        }
        return list;
    }

    /**
     * Lists every prefix of type n in query order; an empty prefix appears as the localized None
     * label so the spinner shows a visible entry for it.
     */
    public static ArrayList getPrefixList(final int n) {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            final Cursor rawQuery = DatabaseHelper.database.rawQuery("SELECT prefix FROM prefixes WHERE type='" + n + "'", (String[])null);
            while (rawQuery.moveToNext()) {
                if (rawQuery.getString(0).equalsIgnoreCase("")) {
                    list.add(InvoiceHelper.getStringRes(R.string.None));
                }
                else {
                    list.add(rawQuery.getString(0));
                }
            }
            rawQuery.close();
        }
        catch (Exception ex) {
            ErrorLogger.logError("d.GetPrefixArray", ex, "tag");
        }
        return list;
    }

    /**
     * Returns the ROUND OFF receipt line for amount s5, or "" when s5 is empty. A value containing
     * a minus is shown as "(-)" with every minus removed, so "-0.40" prints "(-) 0.40", and "0.40"
     * prints "(+) 0.40".
     */
    public static String buildRoundOffLine(final String s, final String s2, final String s3, final String s4, final boolean b, final String s5) {
        String string = "";
        try {
            if (s5.equalsIgnoreCase("")) {
                return "";
            }
            String s6;
            if (s5.contains("-")) {
                s6 = "(-) " + s5.replace("-", "");
            }
            else {
                s6 = "(+) ".concat(s5);
            }
            // The SUB TOTAL line is added here only when b is true and all three extra amounts are
            // empty, the one case in which buildAmountLines wrote no subtotal, so the subtotal
            // appears at most once when both are called with the same arguments.
            String s7 = string;
            if (s2.equalsIgnoreCase("")) {
                s7 = string;
                if (s3.equalsIgnoreCase("")) {
                    s7 = string;
                    if (s4.equalsIgnoreCase("")) {
                        s7 = string;
                        if (b) {
                            s7 = "[L]SUB TOTAL[R]" + InvoiceHelper.formatAmountText(s) + "\n";
                        }
                    }
                }
            }
            string = s7 + "[L]ROUND OFF[R]" + s6 + "\n";
        }
        catch (Exception ex) {}
        return string;
    }

    /**
     * Marks prefix s as the only default for type n by first clearing every default of that type
     * and then setting the matching row; if no row has that prefix, the type is left with no
     * default. Returns false on success and true when a statement fails.
     */
    public static boolean setDefaultPrefix(final int n, final String s) {
        try {
            DatabaseHelper.database.execSQL("UPDATE prefixes SET is_default = 0  WHERE type='" + n + "'");
            DatabaseHelper.database.execSQL("UPDATE prefixes SET is_default = 1  WHERE type='" + n + "' AND prefix=?", new Object[] { s });
            return false;
        }
        catch (Exception ex) {
            ErrorLogger.logError("", ex, "d.SetDefaultPrefix");
            return true;
        }
    }

    /**
     * Builds the referenced-invoice lines for credit and debit notes: both values give a number
     * line and a date line, one value gives only its own line, and two empty values give "".
     */
    public static String buildInvoiceHeader(final String s, final String s2) {
        String string = "";
        try {
            if (s.equalsIgnoreCase("") || s2.equalsIgnoreCase("")) {
                string = "";
            }
            else {
                string = "[L]Invoice No : " + s + "\n" + "[L]Invoice Date : " + s2 + "\n";
            }
            if (!s.equalsIgnoreCase("") && s2.equalsIgnoreCase("")) {
                string = string + "[L]Invoice No : " + s + "\n";
            }
            if (s.equalsIgnoreCase("") && !s2.equalsIgnoreCase("")) {
                string += "[L]Invoice Date : " + s2 + "\n";
            }
        }
        catch (Exception ex) {}
        return string;
    }

    /**
     * Reads an XML color resource into a kind 1 instance: a selector yields a ColorStateList with
     * its default color as the current color, while a gradient yields a linear, radial or sweep
     * Shader. Any other root tag, a missing start tag, an item lacking color or offset, or a
     * radial gradient without a positive radius throws XmlPullParserException.
     */
    public static SpinnerHelper parseGradient(final Resources resources, final int n, final Resources.Theme theme) throws IOException, XmlPullParserException {
        final XmlResourceParser xml = resources.getXml(n);
        final AttributeSet attributeSet = Xml.asAttributeSet(xml);
        int next;
        // XmlPullParser event 2 is START_TAG and 1 is END_DOCUMENT, so this skips prolog events
        // until the root element or the end of input.
        do {
            next = xml.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        final String name = xml.getName();
        if (!name.equals("gradient")) {
            if (!name.equals("selector")) {
                throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
            }
            final ColorStateList parse = ColorStateListParser.parse(resources, xml, attributeSet, theme);
            return new SpinnerHelper(null, parse, parse.getDefaultColor(), 1);
        }
        final String name2 = xml.getName();
        if (!name2.equals("gradient")) {
            throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + name2);
        }
        final TypedArray obtainStyled = ResourceHelper.obtainStyled(resources, theme, attributeSet, GradientStyleable.GRADIENT);
        // Each attribute is read from the styled array only when it appears in the XML; an absent
        // one falls back to 0, so a gradient with no type is linear and one with no tileMode
        // clamps.
        final float startX = !ResourceHelper.hasAttribute(xml, "startX") ? 0.0f : obtainStyled.getFloat(8, 0.0f);
        final float startY = !ResourceHelper.hasAttribute(xml, "startY") ? 0.0f : obtainStyled.getFloat(9, 0.0f);
        final float endX = !ResourceHelper.hasAttribute(xml, "endX") ? 0.0f : obtainStyled.getFloat(10, 0.0f);
        final float endY = !ResourceHelper.hasAttribute(xml, "endY") ? 0.0f : obtainStyled.getFloat(11, 0.0f);
        final float centerX = !ResourceHelper.hasAttribute(xml, "centerX") ? 0.0f : obtainStyled.getFloat(3, 0.0f);
        final float centerY = !ResourceHelper.hasAttribute(xml, "centerY") ? 0.0f : obtainStyled.getFloat(4, 0.0f);
        final int type = !ResourceHelper.hasAttribute(xml, "type") ? 0 : obtainStyled.getInt(2, 0);
        final int color = !ResourceHelper.hasAttribute(xml, "startColor") ? 0 : obtainStyled.getColor(0, 0);
        // The presence of centerColor decides later between a three-color and a two-color gradient
        // when no item children are given.
        final boolean hasAttribute = ResourceHelper.hasAttribute(xml, "centerColor");
        final int color2 = !ResourceHelper.hasAttribute(xml, "centerColor") ? 0 : obtainStyled.getColor(7, 0);
        final int color3 = !ResourceHelper.hasAttribute(xml, "endColor") ? 0 : obtainStyled.getColor(1, 0);
        final int tileMode = !ResourceHelper.hasAttribute(xml, "tileMode") ? 0 : obtainStyled.getInt(6, 0);
        final float gradientRadius = !ResourceHelper.hasAttribute(xml, "gradientRadius") ? 0.0f : obtainStyled.getFloat(5, 0.0f);
        obtainStyled.recycle();
        // Items are direct children, one level below the root; the loop stops at end of document
        // or at the end tag that closes the root, and event 3 is END_TAG.
        final int n7 = xml.getDepth() + 1;
        final ArrayList<Float> list = new ArrayList<Float>(20);
        final ArrayList<Integer> list2 = new ArrayList<Integer>(20);
        while (true) {
            final int next2 = xml.next();
            if (next2 == 1) {
                break;
            }
            final int depth = xml.getDepth();
            if (depth < n7 && next2 == 3) {
                break;
            }
            // Only item start tags at child depth are collected, so deeper elements are ignored;
            // each item's color and offset are appended in document order to two parallel lists.
            if (next2 == 2 && depth <= n7 && xml.getName().equals("item")) {
                final TypedArray obtainStyled2 = ResourceHelper.obtainStyled(resources, theme, attributeSet, GradientStyleable.ITEM);
                final boolean b = obtainStyled2.hasValue(0);
                final boolean b2 = obtainStyled2.hasValue(1);
                if (!b || !b2) {
                    throw new XmlPullParserException(xml.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                }
                final int color4 = obtainStyled2.getColor(0, 0);
                final float float1 = obtainStyled2.getFloat(1, 0.0f);
                obtainStyled2.recycle();
                list2.add(color4);
                list.add(float1);
            }
        }
        LoadingDialog stops;
        // Item children take precedence: when at least one exists, the start, center and end
        // colors are ignored.
        if (list2.size() > 0) {
            stops = new LoadingDialog(list2, list);
        }
        else {
            stops = null;
        }
        if (stops == null) {
            if (hasAttribute) {
                stops = new LoadingDialog(color, color2, color3);
            }
            else {
                stops = new LoadingDialog(color, color3);
            }
        }
        Shader shader;
        // Type 1 gives a radial gradient, type 2 a sweep gradient without tiling, and any other
        // value a linear one; tileMode 1 repeats, 2 mirrors and anything else clamps.
        if (type != 1) {
            if (type != 2) {
                shader = new LinearGradient(startX, startY, endX, endY, (int[])stops.primary, (float[])stops.secondary,
                        tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
            }
            else {
                shader = new SweepGradient(centerX, centerY, (int[])stops.primary, (float[])stops.secondary);
            }
        }
        else {
            if (gradientRadius <= 0.0f) {
                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
            }
            shader = new RadialGradient(centerX, centerY, gradientRadius, (int[])stops.primary, (float[])stops.secondary,
                    tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
        }
        // The shader goes to extra with payload null, so isStateful2 is false for every gradient
        // and onStateChanged never changes its color.
        return new SpinnerHelper(shader, null, 0, 1);
    }

    /**
     * Fills an auto-complete field with the due-term list: the list is loaded first if needed, the
     * same list object becomes the adapter's values, and the click and item-click listeners both
     * receive this instance so they can read the list and report the choice to
     * onItemClickListener.
     */
    public final void setupAutoText(final NoReplaceAutoText autoText, final ActionListener onItemClickListener) {
        this.ensureItemList();
        InvoiceHelper.setEditable(autoText, Boolean.FALSE);
        final ArrayList items = (ArrayList)this.payload;
        final SimpleTextAdapter adapter = new SimpleTextAdapter(App.appContext, 5, items);
        adapter.values = items;
        autoText.setAdapter(adapter);
        autoText.setOnClickListener(new ActionClickListener(this, autoText, 11));
        autoText.setOnItemClickListener(new SelectionListener(this, onItemClickListener, 2));
    }

    /**
     * True only for the selector form, where extra is null and payload holds a ColorStateList that
     * varies by state; the gradient form has a null payload and returns false.
     */
    public final boolean isStateful2() {
        return this.extra == null && this.payload != null && ((ColorStateList)this.payload).isStateful();
    }

    /**
     * Binds a prefix spinner for document type type: size keeps the type for referenceExists and
     * saveNextNumber, extra keeps the prefix list, and the default prefix is preselected. Because
     * getDefaultPrefix is called with true, an empty default matches the None entry of the list;
     * with no match, the first entry is selected.
     */
    public final void setupPrefixSpinner(final Spinner spinner, final int type, final Activity activity, final EditText text) {
        this.size = type;
        this.extra = getPrefixList(type);
        final ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, (ArrayList)this.extra);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        final String defaultPrefix = getDefaultPrefix(type, true);
        int selection = 0;
        for (int i = 0; i < ((ArrayList)this.extra).size(); ++i) {
            if (defaultPrefix.equalsIgnoreCase((String)((ArrayList)this.extra).get(i))) {
                selection = i;
                break;
            }
        }
        spinner.setSelection(selection);
        spinner.setOnItemSelectedListener(new PriceSpinnerListener(this, activity, text, type, spinner));
    }

    /**
     * Builds the top of a receipt: a title block chosen by document type s, or a SAMPLE RECEIPT
     * block when layout is 3, followed by due date, payment mode, state, up to three custom
     * fields, the first party from businessInfo, optional additional fields, and the second party
     * from s14 and the company profile. Prefix s15 and number s1 are printed together as the
     * document number.
     */
    public final String buildHeaderText(final int layout, final String s, final String s1, final String s2, final String s3, final String s4, final DatabaseHelper databaseHelper, final String s5, final String s6, final String s9, final String s10, final String s11, final String s12, final String s13, final String s14, final BusinessInfo businessInfo, final String s15, final String s16, final String s17) {
        final StringBuilder builder = new StringBuilder("");
        String header;
        // The title checks are independent ifs, so each matching title appends its own block; size
        // 14 and 15 add INCOME and EXPENSE blocks whatever s is.
        if (layout != 3) {
            String text = "";
            if (s.equalsIgnoreCase("INVOICE")) {
                text = "[C]<b>INVOICE</b>\n[C]" + this.dashLine() + "\n" + "[L]Invoice No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n";
            }
            if (s.equalsIgnoreCase("QUOTATION")) {
                text = text + "[C]<b>QUOTATION</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]Quote No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n";
            }
            if (s.equalsIgnoreCase("PROFORMA INVOICE")) {
                text = text + "[C]<b>PROFORMA INVOICE</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]Proforma No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n";
            }
            if (this.size == 14) {
                text = text + "[C]<b>INCOME</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]INCOME No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n";
            }
            if (this.size == 15) {
                text = text + "[C]<b>EXPENSE</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]EXPENSE No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n";
            }
            if (s.equalsIgnoreCase("CREDIT NOTE")) {
                text = text + "[C]<b>CREDIT NOTE</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]Note No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n" + buildInvoiceHeader(s3, s4);
            }
            if (s.equalsIgnoreCase("DEBIT NOTE")) {
                text = text + "[C]<b>DEBIT NOTE</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]Note No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n" + buildInvoiceHeader(s3, s4);
            }
            if (s.equalsIgnoreCase("SALE ORDER")) {
                text = text + "[C]<b>SALE ORDER</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]Order No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n";
            }
            if (s.equalsIgnoreCase("PURCHASE ORDER")) {
                text = text + "[C]<b>PURCHASE ORDER</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]Order No : " + s15 + s1 + "\n" + "[L]Date : " + s2 + "\n";
            }
            // Purchase documents show the supplier's number s3, or "-" when it is empty, instead
            // of the prefixed own number.
            header = s.equalsIgnoreCase("PURCHASE")
                    ? text + "[C]<b>PURCHASE</b>\n" + "[C]" + this.dashLine() + "\n" + "[L]Purchase No : " + (s3.equalsIgnoreCase("") ? "-" : s3) + "\n" + "[L]Date : " + s2 + "\n"
                    : text;
        }
        else {
            final String text = "[C]<b>SAMPLE RECEIPT</b>\n[C]" + this.dashLine() + "\n";
            // In the sample layout a purchase shows s3 as its number and every other type shows
            // s15 + s1, and both get a date line.
            header = (s.equalsIgnoreCase("PURCHASE") ? text + "[L]Raw No : " + s3 + "\n" : text + "[L]Raw No : " + s15 + s1 + "\n") + "[L]Date : " + s2 + "\n";
        }
        // The due date line appears only when s16 is not empty; s17 adds a payment mode line
        // unless InvoiceHelper.isNullOrEmpty reports it empty.
        String details = builder.append(!s16.isEmpty() ? header + "[L]Due Date : " + s16 + "\n" : header).toString();
        if (!InvoiceHelper.isNullOrEmpty(s17)) {
            details = details + "[L]Payment Mode : " + s17 + "\n";
        }
        if (this.size == 15) {
            details = details + "[L]Expense For : " + s3 + "\n";
        }
        if (this.size == 14) {
            details = details + "[L]Income For : " + s3 + "\n";
        }
        final StringBuilder builder1 = new StringBuilder(!s5.equalsIgnoreCase("") ? details + "[L]State : " + s5 + "\n" : details);
        String fields = "";
        try {
            final boolean firstEmpty = s6.equalsIgnoreCase("");
            fields = "";
            // When s6 is empty a dash line opens the block; after that, a dash line follows
            // whichever of s6, s9 and s10 is the last non-empty one. For s6 = "PO" with s9 and s10
            // empty, the block is "PO : " + s11 and a dash line.
            if (firstEmpty && s6.equalsIgnoreCase("") && s6.equalsIgnoreCase("")) {
                fields = "[C]" + this.dashLine() + "\n";
            }
            else {
                fields = "";
            }
            if (!s6.equalsIgnoreCase("")) {
                fields = fields + "[L]" + s6 + " : " + s11 + "\n";
                if (s9.equalsIgnoreCase("") && s10.equalsIgnoreCase("")) {
                    fields = fields + "[C]" + this.dashLine() + "\n";
                }
            }
            if (!s9.equalsIgnoreCase("")) {
                fields = fields + "[L]" + s9 + " : " + s12 + "\n";
                if (s10.equalsIgnoreCase("")) {
                    fields = fields + "[C]" + this.dashLine() + "\n";
                }
            }
            if (!s10.equalsIgnoreCase("")) {
                fields = fields + "[L]" + s10 + " : " + s13 + "\n";
                fields = fields + "[C]" + this.dashLine() + "\n";
            }
        }
        catch (Exception ex) {}
        final String withFields = builder1.append(fields).toString();
        String firstLabel = "Buyer";
        String secondLabel = "Seller";
        String saleFirstLabel;
        String saleSecondLabel;
        // Sale types put the business under Seller and the counterparty under Buyer, purchase
        // types (DEBIT NOTE, PURCHASE ORDER, PURCHASE, EXPENSE) swap the two, and any other type
        // gets empty labels.
        if (!s.equalsIgnoreCase("INVOICE") && !s.equalsIgnoreCase("QUOTATION") && !s.equalsIgnoreCase("PROFORMA INVOICE")
                && !s.equalsIgnoreCase("SALE ORDER") && !s.equalsIgnoreCase("CREDIT NOTE")
                && !s.equalsIgnoreCase("INCOME")) {
            saleFirstLabel = "";
            saleSecondLabel = "";
        }
        else {
            saleSecondLabel = "Buyer";
            saleFirstLabel = "Seller";
        }
        if (!s.equalsIgnoreCase("DEBIT NOTE") && !s.equalsIgnoreCase("PURCHASE ORDER")
                && !s.equalsIgnoreCase("PURCHASE") && !s.equalsIgnoreCase("EXPENSE")) {
            firstLabel = saleFirstLabel;
            secondLabel = saleSecondLabel;
        }
        // Name is always printed; phone, address, mail and GSTIN lines are added only when
        // non-empty.
        String party = withFields + "[L]" + firstLabel + ":\n[L]Name: " + businessInfo.name + "\n";
        final String phone = businessInfo.phone;
        if (!phone.equalsIgnoreCase("")) {
            party = party + "[L]Phone: " + phone + "\n";
        }
        final String address = businessInfo.address;
        if (!address.equalsIgnoreCase("")) {
            party = party + "[L]Addr: " + address + "\n";
        }
        if (!businessInfo.email.equalsIgnoreCase("")) {
            party = party + "[L]Mail: " + businessInfo.email + "\n";
        }
        final StringBuilder builder2 = new StringBuilder(!businessInfo.gstin.equalsIgnoreCase("") ? party + "[L]GSTIN: " + businessInfo.gstin + "\n" : party);
        String additional = "";
        try {
            final int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
            databaseHelper.getClass();
            // The three additional fields come as label and value pairs; a field prints only when
            // its label is not empty, and fewer than three pairs make the whole block empty
            // through the caught exception.
            if (DatabaseHelper.isSectionEnabled(this.size, "additional_fields")) {
                final ArrayList list = DatabaseHelper.getAdditionalFields();
                final String label1 = (String)((ArrayList)list.get(0)).get(0);
                final String value1 = (String)((ArrayList)list.get(0)).get(1);
                final String label2 = (String)((ArrayList)list.get(1)).get(0);
                final String value2 = (String)((ArrayList)list.get(1)).get(1);
                final String label3 = (String)((ArrayList)list.get(2)).get(0);
                final String value3 = (String)((ArrayList)list.get(2)).get(1);
                if (!label1.equalsIgnoreCase("")) {
                    additional = "[L]" + label1 + " : " + value1 + "\n";
                }
                else {
                    additional = "";
                }
                if (!label2.equalsIgnoreCase("")) {
                    additional = additional + "[L]" + label2 + " : " + value2 + "\n";
                }
                if (!label3.equalsIgnoreCase("")) {
                    additional = additional + "[L]" + label3 + " : " + value3 + "\n";
                }
            }
        }
        catch (Exception ex) {}
        String result = builder2.append(additional).toString();
        // The second heading and name appear only when s14 is not empty, but the company profile
        // lines below are added whenever a profile exists.
        if (!s14.equalsIgnoreCase("")) {
            result = result + "[C]" + this.dashLine() + "\n" + "[L]" + secondLabel + ":\n[L]Name: " + s14 + "\n";
        }
        final CompanyProfile profile = InvoiceHelper.companyProfile;
        if (profile != null) {
            if (!InvoiceHelper.textEquals(profile.phone, "")) {
                result = result + "[L]Phone: " + InvoiceHelper.companyProfile.phone + "\n";
            }
            final CompanyProfile profile1 = InvoiceHelper.companyProfile;
            String profileAddress;
            if (profile1 != null) {
                profileAddress = profile1.address;
            }
            else {
                profileAddress = "";
            }
            String profileGstin;
            if (profile1 != null) {
                profileGstin = profile1.gstin;
            }
            else {
                profileGstin = "";
            }
            if (!profileAddress.equalsIgnoreCase("")) {
                result = result + "[L]Addr: " + profileAddress + " : \n";
            }
            if (!profileGstin.equalsIgnoreCase("")) {
                result = result + "[L]GSTIN: " + profileGstin + " : \n";
            }
            final String customFields = InvoiceHelper.companyProfile.customFields;
            databaseHelper.getClass();
            final ArrayList list = DatabaseHelper.getCustomFields(customFields);
            for (int i = 0; i < list.size(); ++i) {
                // Each custom field becomes one line in the form key, colon, value.
                result = result + "[L]" + ((KeyValuePair)list.get(i)).key + ": " + ((KeyValuePair)list.get(i)).value + " : \n";
            }
        }
        return result;
    }

    /**
     * Receives the value typed for a bulk change and applies it to the product_list column named
     * by extra, for every row, with size picking the operation: 0 adds, 1 subtracts, 2 raises by
     * that percent and 3 lowers by that percent. An empty value only shows an error dialog, and
     * the column "stock" is left untouched.
     */
    @Override
    public final void apply(final String s) {
        if (s.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(((ReportGroup)this.payload).context, InvoiceHelper.getStringRes(R.string.Field_Cannot_be_Empty));
            return;
        }
        if (this.size == 0) {
            new StringBuilder().append(InvoiceHelper.getStringRes(R.string.Adjusted_Bulk)).append(" (+ ");
            ErrorLogger.appendResource(R.string.Qty, new StringBuilder(" "), ")");
        }
        if (this.size == 1) {
            new StringBuilder().append(InvoiceHelper.getStringRes(R.string.Adjusted_Bulk)).append(" (- ");
            ErrorLogger.appendResource(R.string.Qty, new StringBuilder(" "), ")");
        }
        if (this.size == 2) {
            ErrorLogger.appendResource(R.string.Adjusted_Bulk, new StringBuilder(), " (+ ");
        }
        if (this.size == 3) {
            ErrorLogger.appendResource(R.string.Adjusted_Bulk, new StringBuilder(), " (- ");
        }
        final ReportGroup group = (ReportGroup)this.payload;
        final DatabaseHelper helper = group.database;
        final String column = (String)this.extra;
        final int mode = this.size;
        final Activity activity = group.activity;
        helper.getClass();
        if (!column.equalsIgnoreCase("stock")) {
            try {
                // The select list reads SNO and the chosen column for every product, with no
                // filter.
                final Cursor cursor = DatabaseHelper.database.rawQuery("SELECT SNO," + column + " FROM product_list ", null);
                // A non-numeric value throws here; the exception is logged and no row changes.
                final Double amount = Double.parseDouble(s);
                while (cursor.moveToNext()) {
                    final String serial = cursor.getString(0);
                    if (mode == 0) {
                        // Modes 0 and 1 read the current value through StockUpdater; for a value
                        // of 200 and an amount of 10, mode 0 writes 210 and mode 1 writes 190.
                        StockUpdater.writeValue(StockUpdater.readValue(column, serial) + amount, column, serial);
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.INCREASE);
                    }
                    if (mode == 1) {
                        StockUpdater.writeValue(StockUpdater.readValue(column, serial) - amount, column, serial);
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DECREASE);
                    }
                    if (mode == 2) {
                        final Double current = cursor.getDouble(1);
                        // Modes 2 and 3 work from the column value in the cursor: a value of 200
                        // with an amount of 10 gives a change of 20, so mode 2 writes 220 and mode
                        // 3 writes 180.
                        final Double change = current * amount / 100.0;
                        StockUpdater.writeValue(current + change, column, serial);
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.INCREASE);
                    }
                    if (mode == 3) {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DECREASE);
                        final Double current = cursor.getDouble(1);
                        final Double change = current * amount / 100.0;
                        StockUpdater.writeValue(current - change, column, serial);
                    }
                }
            }
            catch (Exception ex) {
                ErrorLogger.logError("", ex, "d.modifybulk2");
            }
        }
        // Set after the update attempt on every non-empty value, including the "stock" case and a
        // failed update.
        InvoiceHelper.taxInclusive = true;
        final Activity finishedActivity = ((ReportGroup)this.payload).activity;
    }

    /**
     * Writes the alignment bytes and then the barcode: the text-position, width and height
     * settings, each as a short three-byte sequence, followed by a block made of a four-byte
     * header and the data. Each part is written only if the printer stream is open, and this
     * instance is returned so calls can be chained.
     */
    @Override
    public final PrintJob print(final EscPosBuilder builder) {
        final byte[] align = (byte[])this.payload;
        final PrinterStream stream = builder.stream;
        if (stream.isOpen()) {
            stream.write(align);
        }
        final BarcodeModel barcodeModel = (BarcodeModel)this.extra;
        final PrinterStream stream2 = builder.stream;
        if (stream2.isOpen()) {
            final String data = barcodeModel.data;
            final int encodedLength = barcodeModel.encodedLength();
            // The header carries the model's type and the encoded length in its last two bytes,
            // followed by that many data characters, each cast to a byte so only its low eight
            // bits are sent.
            final byte[] array = new byte[encodedLength + 4];
            System.arraycopy(new byte[] { 29, 107, (byte)barcodeModel.type, (byte)encodedLength }, 0, array, 0, 4);
            for (int i = 0; i < encodedLength; ++i) {
                array[i + 4] = (byte)data.charAt(i);
            }
            stream2.write(new byte[] { 29, 72, (byte)barcodeModel.textPosition });
            stream2.write(new byte[] { 29, 119, (byte)barcodeModel.width });
            stream2.write(new byte[] { 29, 104, (byte)barcodeModel.height });
            stream2.write(array);
        }
        return this;
    }

    /**
     * Builds the item table and totals of a receipt. n is the total cess: 0 gives a table without
     * a cess column, a positive value adds a cess column and a CESS line, and a negative value
     * returns only the opening dash line. b picks IGST over CGST and SGST, b2 prints altPrice
     * instead of price, and b3 switches to the reverse-charge ending.
     */
    public final String buildThermalText(final Double n, final ArrayList list, final DatabaseHelper databaseHelper, final boolean b, final String s, final String str, final String str2, final String s2, final String s3, final boolean b2, final NumberParser numberParser, final String s4, final String s5, final String s6, final Double n2, final boolean b3, final String s7, final String s8) {
        String text = "";
        try {
            text = "[C]" + this.dashLine() + "\n";
            if (n.doubleValue() == 0.0) {
                text = text + "[L]<b>Item[R]Qty[R]Price\n[L]HSN[C]GST[R]Amount</b>\n";
                text = text + "[C]" + this.dashLine() + "\n";
                for (int i = 0; i < list.size(); ++i) {
                    final CartItem item = (CartItem)list.get(i);
                    Double price;
                    Double total;
                    // Only the printed unit price depends on b2; the line amount comes from
                    // computeItemTotal for the item's index either way.
                    if (b2) {
                        price = item.altPrice;
                        total = numberParser.computeItemTotal(i);
                    }
                    else {
                        price = item.price;
                        total = numberParser.computeItemTotal(i);
                    }
                    text = text + "[L]" + this.truncateName(item.name) + "[R]" + InvoiceHelper.formatTwoDecimals(item.quantity)
                            + getUnitSuffix(databaseHelper, item) + "[R]" + InvoiceHelper.formatTwoDecimals(price) + "\n"
                            + "[L]" + (item.hsn.equalsIgnoreCase("") ? "-" : item.hsn)
                            + "[C]" + InvoiceHelper.appendPercentSign(item.gstRate) + "[R]"
                            + InvoiceHelper.formatTwoDecimals(total) + "\n";
                }
                text = text + "[C]" + this.dashLine() + "\n";
                text = text + "[L]SUB TOTAL[R]" + InvoiceHelper.formatTwoDecimalsText(s) + "\n";
                // Without IGST, str is printed on both the CGST line and the SGST line.
                if (!b) {
                    text = text + "[L]CGST[R]" + InvoiceHelper.formatTwoDecimalsText(str) + "\n";
                    text = text + "[L]SGST[R]" + InvoiceHelper.formatTwoDecimalsText(str) + "\n";
                }
                if (b) {
                    text = text + "[L]IGST[R]" + InvoiceHelper.formatTwoDecimalsText(s2) + "\n";
                }
                text = text + buildAmountLines(databaseHelper, s, s4, s5, s6, false);
                // Without reverse charge, the round-off line and a dash line come before a grand
                // total taken from str2.
                if (!b3) {
                    text = text + buildRoundOffLine(s, s4, s5, s6, false, s8);
                }
                if (!b3) {
                    text = text + "[C]" + this.dashLine() + "\n";
                }
                text = text + "[L]<b>GRAND TOTAL</b>[R]" + (b3 ? InvoiceHelper.formatTwoDecimals(n2) : InvoiceHelper.formatAmountText(str2)) + "\n";
                if (b3) {
                    text = text + "[C]" + this.dashLine() + "\n";
                    // Reverse-charge tax is twice str, the value printed on each of the CGST and
                    // SGST lines; str "9.00" prints 18.00, and the payable total then comes from
                    // s7.
                    text = text + "[L]<b>Tax Under Reverse Charge</b>[R]" + InvoiceHelper.formatRupees(NumberParser.parseDoubleSafe(str) * 2.0, false) + "\n";
                    text = text + buildRoundOffLine(s, s4, s5, s6, false, s8);
                    text = text + "[L]<b>Total Payable Amount</b>[R]" + InvoiceHelper.formatAmountText(s7) + "\n";
                }
                text = text + "[C]" + this.dashLine() + "\n";
                text = text + "[C]<b>Total Items: " + list.size() + "</b>\n";
            }
            else if (n > 0.0) {
                // layout with an extra cess column
                text = text + "[L]<b>Item[R]Qty[R]Price" + "\n" + "[L]HSN[L]GST[R]Cess[R]Amount</b>" + "\n";
                text = text + "[C]" + this.dashLine() + "\n";
                for (int i = 0; i < list.size(); ++i) {
                    final CartItem item = (CartItem)list.get(i);
                    final String cessText = InvoiceHelper.formatTwoDecimals(item.cessRate) + "%";
                    Double price;
                    Double total;
                    if (b2) {
                        price = item.altPrice;
                        total = numberParser.computeItemTotal(i);
                    }
                    else {
                        price = item.price;
                        total = numberParser.computeItemTotal(i);
                    }
                    text = text + "[L]" + this.truncateName(item.name) + "[R]" + InvoiceHelper.formatTwoDecimals(item.quantity)
                            + getUnitSuffix(databaseHelper, item) + "[R]" + InvoiceHelper.formatTwoDecimals(price) + "\n"
                            + "[L]" + (item.hsn.equalsIgnoreCase("") ? "-" : item.hsn)
                            + "[L]" + InvoiceHelper.appendPercentSign(item.gstRate) + "[R]" + cessText
                            + "[R]" + InvoiceHelper.formatTwoDecimals(total) + "\n";
                }
                text = text + "[C]" + this.dashLine() + "\n";
                text = text + "[L]SUB TOTAL[R]" + InvoiceHelper.formatTwoDecimalsText(s) + "\n";
                if (!b) {
                    text = text + "[L]CGST[R]" + InvoiceHelper.formatTwoDecimalsText(str) + "\n";
                    text = text + "[L]SGST[R]" + InvoiceHelper.formatTwoDecimalsText(str) + "\n";
                }
                if (b) {
                    text = text + "[L]IGST[R]" + InvoiceHelper.formatTwoDecimalsText(s2) + "\n";
                }
                text = text + "[L]CESS[R]" + InvoiceHelper.formatTwoDecimalsText(s3) + "\n";
                text = text + buildAmountLines(databaseHelper, s, s4, s5, s6, false);
                if (!b3) {
                    text = text + buildRoundOffLine(s, s4, s5, s6, false, s8);
                }
                if (!b3) {
                    text = text + "[C]" + this.dashLine() + "\n";
                }
                text = text + "[L]<b>GRAND TOTAL</b>[R]" + (b3 ? InvoiceHelper.formatTwoDecimals(n2) : InvoiceHelper.formatAmountText(str2)) + "\n";
                if (b3) {
                    text = text + "[C]" + this.dashLine() + "\n";
                    text = text + "[L]<b>Tax Under Reverse Charge</b>[R]"
                            + InvoiceHelper.formatRupees(NumberParser.parseDoubleSafe(str) * 2.0 + NumberParser.parseDoubleSafe(s3), false) + "\n";
                    text = text + buildRoundOffLine(s, s4, s5, s6, false, s8);
                    text = text + "[L]<b>Total Payable Amount</b>[R]" + InvoiceHelper.formatAmountText(s7) + "\n";
                }
                text = text + "[C]" + this.dashLine() + "\n";
                text = text + "[C]<b>Total Items: " + list.size() + "</b>\n";
            }
            return text;
        }
        catch (Exception ex) {
            ErrorLogger.logError("", ex, "ThermalPrintData.j");
            return text;
        }
    }

    /**
     * Builds the closing section of a receipt: bank details, numbered terms, a declaration and a
     * UPI QR code, each controlled by the per-document sections enabled for type size and by the
     * bank and QR mode. Mode 1 prints bank details and mode 2 prints the QR code, whose amount is
     * s and whose note carries the reference str.
     */
    public final String buildBankAndQrText(final DatabaseHelper databaseHelper, final Context context, final String s, final String str, final BusinessInfo businessInfo) {
        databaseHelper.getClass();
        final int bankQrMode = DatabaseHelper.getBankQrMode();
        String text = "[C]" + this.dashLine() + "\n";
        final String noLink = "";
        boolean showBank;
        try {
            final int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
            // If reading the section setting fails, only the opening dash line is returned.
            showBank = DatabaseHelper.isSectionEnabled(this.size, "bank_qr") && bankQrMode == 1;
        }
        catch (Exception ex) {
            return text;
        }
        if (showBank) {
            try {
                final String accountName = businessInfo.accountName;
                final String ifsc = businessInfo.ifsc;
                final String accountNumber = businessInfo.accountNumber;
                // The bank heading and its closing dash line appear only when at least one of
                // account name, number or IFSC is present.
                if (!accountName.equalsIgnoreCase("") || !accountNumber.equalsIgnoreCase("") || !ifsc.equalsIgnoreCase("")) {
                    text = text + "[L]<b>Bank Details:</b>\n";
                }
                if (!accountName.equalsIgnoreCase("")) {
                    text = text + "[L]Acc. Name: " + accountName + "\n";
                }
                if (!accountNumber.equalsIgnoreCase("")) {
                    text = text + "[L]Acc. No: " + accountNumber + "\n";
                }
                if (!ifsc.equalsIgnoreCase("")) {
                    text = text + "[L]IFSC Code: " + ifsc + "\n";
                }
                if (!accountName.equalsIgnoreCase("") || !accountNumber.equalsIgnoreCase("") || !ifsc.equalsIgnoreCase("")) {
                    text = text + "[C]" + this.dashLine() + "\n";
                }
            }
            catch (Exception ex) {}
        }
        try {
            if (DatabaseHelper.isSectionEnabled(this.size, "terms_conditions")) {
                final ArrayList termsList = DatabaseHelper.getTermsList(true);
                if (termsList.size() != 0) {
                    text = text + "[L]<b>Terms and Conditions:</b>\n";
                    // Numbering starts at 1 while the list index starts at 0, so the first term
                    // prints as "1)" followed by the text.
                    for (int i = 1; i - 1 < termsList.size(); ++i) {
                        text = text + "[L]" + i + ")" + (String)termsList.get(i - 1) + "\n";
                    }
                    text = text + "[C]" + this.dashLine() + "\n";
                }
            }
            if (DatabaseHelper.isSectionEnabled(this.size, "declaration")) {
                text = text + "[C]" + this.dashLine() + "\n";
                text = text + "[L]<b>Declaration:</b>\n";
                text = text + "[L]" + DatabaseHelper.getDeclaration() + "\n";
            }
            // The QR code depends only on mode 2 and not on the bank_qr section setting.
            if (bankQrMode == 2) {
                final ArrayList upiDetails = DatabaseHelper.getUpiDetails(context);
                final String payeeName = (String)upiDetails.get(0);
                final String upiId = (String)upiDetails.get(1);
                final String accountNumber = (String)upiDetails.get(2);
                final String ifsc = (String)upiDetails.get(3);
                final String qrType = (String)upiDetails.get(4);
                // QR type "2" builds the payment URI from the UPI ID, type "1" from the account
                // number and IFSC, and any other type leaves the QR content empty. The amount goes
                // through Double.parseDouble, so "150" appears as 150.0, and a non-numeric amount
                // skips the QR and returns the earlier sections.
                final String upiLink = qrType.equalsIgnoreCase("2")
                        ? "upi://pay?pa=" + upiId + "&pn=" + payeeName + "&am=" + Double.parseDouble(s) + "&mam=0.01&tn=" + str
                        : noLink;
                text = text + "[C]<qrcode size='20'>" + (qrType.equalsIgnoreCase("1")
                        ? "upi://pay?pa=" + accountNumber + "@" + ifsc + ".ifsc.npci&pn=" + payeeName + "&am=" + Double.parseDouble(s)
                        + "&mam=0.01&tn=Reference_No" + str : upiLink) + "</qrcode>\n[C]<b>UPI - Scan & Pay</b>\n";
                text = text + "[C]" + this.dashLine() + "\n";
            }
        }
        catch (Exception ex) {}
        return text;
    }

    /**
     * Builds a compact receipt body with item name, quantity with unit, and line total for each
     * item, then the extra amount lines, round off, grand total s2 and item count. Both helpers
     * get true, so a SUB TOTAL line for s appears at most once, coming from whichever helper has a
     * value to print.
     */
    public final String buildSummaryText(final ArrayList list, final DatabaseHelper databaseHelper, final String s, final String s2, final NumberParser numberParser, final String s3, final String s4, final String s5, final String s6) {
        String s8 = "[C]" + this.dashLine() + "\n" + "[L]<b>Item[R]Qty[R]Amt</b>\n" + this.dashLine() + "\n";
        for (int i = 0; i < list.size(); ++i) {
            s8 = s8 + "[L]" + this.truncateName(((CartItem)list.get(i)).name) + "[R]" + InvoiceHelper.formatTwoDecimals(((CartItem)list.get(i)).quantity)
                    + getUnitSuffix(databaseHelper, (CartItem)list.get(i)) + "[R]" + InvoiceHelper.formatTwoDecimals(numberParser.computeItemTotal(i)) + "\n";
        }
        return s8 + buildAmountLines(databaseHelper, s, s3, s4, s5, true) + buildRoundOffLine(s, s3, s4, s5, true, s6)
                + this.dashLine() + "\n"
                + "[L]<b>GRAND TOTAL</b>[R]" + InvoiceHelper.formatAmountText(s2) + "\n"
                + "[C]" + this.dashLine() + "\n"
                + "[C]<b>Total Items: " + list.size() + "</b>\n";
    }

    /**
     * Turns the server's "data" array into company file entries for the callback in extra: size 0
     * keeps every entry, 1 keeps entries whose deleted_at text is "null", and 2 keeps the rest. A
     * JSON error anywhere, such as one missing key, reports an empty list, still with the success
     * flag set.
     */
    @Override
    public final void onResponse(final JSONObject jsonObject) {
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("data");
            final ArrayList<AccountItem> files = new ArrayList<AccountItem>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                if (this.size == 0) {
                    files.add(new AccountItem(jsonArray.getJSONObject(i).getString("sqlite_name"), jsonArray.getJSONObject(i).getInt("id")));
                }
                if (this.size == 1 && jsonArray.getJSONObject(i).getString("deleted_at").equalsIgnoreCase("null")) {
                    files.add(new AccountItem(jsonArray.getJSONObject(i).getString("sqlite_name"), jsonArray.getJSONObject(i).getInt("id")));
                }
                if (this.size == 2 && !jsonArray.getJSONObject(i).getString("deleted_at").equalsIgnoreCase("null")) {
                    files.add(new AccountItem(jsonArray.getJSONObject(i).getString("sqlite_name"), jsonArray.getJSONObject(i).getInt("id")));
                }
            }
            ((ManageCompanyCallback)this.extra).onFilesLoaded(files, true);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            ((ManageCompanyCallback)this.extra).onFilesLoaded(new ArrayList<AccountItem>(), true);
        }
    }

    /**
     * Uses size as the document type, so it matches the type given to setupPrefixSpinner.
     */
    public final boolean referenceExists(final String s, final String s2) {
        return countReferences(this.size, s, s2) > 0;
    }

    /**
     * Gives the same result as referenceExists for the same prefix and number.
     */
    public final boolean isDuplicate(final String prefix, final String number) {
        return referenceExists(prefix, number);
    }

    /**
     * A failed request reports a null list with the success flag cleared, unlike the empty list
     * that a bad response produces.
     */
    @Override
    public final void onError(final RequestError requestError) {
        ((ManageCompanyCallback)this.extra).onFilesLoaded(null, false);
    }

    /**
     * The number of used bytes for the buffer form; every other kind also returns size, whatever
     * it holds.
     */
    @Override
    public final int length() {
        switch (this.kind) {
            default: {
                return this.size;
            }
            case 3: {
                return this.size;
            }
        }
    }

    /**
     * Stores in the prefixes row for this prefix and type the first number at or after s2 that no
     * transaction uses, with the localized None label stored as an empty prefix. If the formatted
     * form of 12 is taken, 13 is tried next, and so on. A non-numeric s2 throws to the caller.
     */
    public final void saveNextNumber(final String s, final String s2) {
        final String s3 = "";
        String s4 = s;
        if (s.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.None))) {
            s4 = s3;
        }
        int int1 = Integer.parseInt(s2);
        while (countReferences(this.size, s4, ErrorLogger.formatPaddedNumber("", int1)) > 0) {
            ++int1;
        }
        DatabaseHelper.database.execSQL("UPDATE prefixes SET number = " + int1 + "  WHERE prefix=? AND type=" + this.size, new Object[] { s4 });
    }

    /**
     * Adds the bank, terms and QR section for sales, notes and order documents, with s3 + s2 as
     * the reference, and returns "" for any other type such as PURCHASE, INCOME or EXPENSE; the
     * titles cannot match more than one type at a time.
     */
    public final String buildPrintText(final DatabaseHelper databaseHelper, final Context context, final String s, final String s2, final String anObject, final BusinessInfo businessInfo, final String s3) {
        String s4 = "";
        if (anObject.equalsIgnoreCase("INVOICE")) {
            s4 = "" + this.buildBankAndQrText(databaseHelper, context, s, s3 + s2, businessInfo);
        }
        if (anObject.equalsIgnoreCase("QUOTATION")) {
            s4 += this.buildBankAndQrText(databaseHelper, context, s, s3 + s2, businessInfo);
        }
        if (anObject.equalsIgnoreCase("PROFORMA INVOICE")) {
            s4 += this.buildBankAndQrText(databaseHelper, context, s, s3 + s2, businessInfo);
        }
        if (anObject.equalsIgnoreCase("CREDIT NOTE")) {
            s4 += this.buildBankAndQrText(databaseHelper, context, s, s3 + s2, businessInfo);
        }
        if (anObject.equalsIgnoreCase("DEBIT NOTE")) {
            s4 += this.buildBankAndQrText(databaseHelper, context, s, s3 + s2, businessInfo);
        }
        if (anObject.equalsIgnoreCase("SALE ORDER")) {
            s4 += this.buildBankAndQrText(databaseHelper, context, s, s3 + s2, businessInfo);
        }
        return anObject.equalsIgnoreCase("PURCHASE ORDER")
                ? s4 + this.buildBankAndQrText(databaseHelper, context, s, s3 + s2, businessInfo)
                : s4;
    }

    /**
     * Kind 9 rebuilds the status line from its parts, so version 1.1, code 404 and message "Not
     * Found" give "HTTP/1.1 404 Not Found". An ICY line comes back as HTTP/1.0, and an empty
     * message leaves a trailing space; every other kind uses the default Object text.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 9: {
                final StringBuilder sb = new StringBuilder();
                sb.append((HttpVersion)this.payload == HttpVersion.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
                sb.append(' ');
                sb.append(this.size);
                if ((String)this.extra != null) {
                    sb.append(' ');
                    sb.append((String)this.extra);
                }
                return sb.toString();
            }
        }
    }

    /**
     * Shortens item names to fit the paper width: a PRINT_INCH setting of 3 allows 27 characters,
     * and any other value, including the default 2, allows 17. A name at or over the limit keeps
     * limit minus 3 characters plus a dot, so a 20-character name at 17 becomes 14 characters and
     * a dot.
     */
    public final String truncateName(final String s) {
        int n;
        if (((AppSettings)this.extra).prefs.getInt("PRINT_INCH", 2) == 3) {
            n = 27;
        }
        else {
            n = 17;
        }
        String string = s;
        if (s.length() >= n) {
            string = s.substring(0, n - 3) + ".";
        }
        return string;
    }

    /**
     * Builds a separator line as wide as the PRINT_CHARACTERS setting, 32 dashes by default.
     */
    public final String dashLine() {
        final int intValue = ((AppSettings)this.extra).prefs.getInt("PRINT_CHARACTERS", 32);
        String s = "";
        for (int i = 0; i < intValue; ++i) {
            s += "-";
        }
        return s;
    }

    /**
     * Grows the byte buffer by doubling once and copying the used contents, so n must be at most
     * twice the current capacity; the stream constructor meets this because it asks for only one
     * more chunk of 16384 at a time.
     */
    public final void ensureCapacity(final int n) {
        if (n > ((byte[])this.payload).length) {
            final byte[] p = (byte[])this.payload;
            System.arraycopy(p, 0, this.payload = new byte[p.length * 2], 0, p.length);
        }
    }

    /**
     * Returns the days of the first due term whose mode is 1, or otherwise of the first entry;
     * after ensureItemList has loaded the list, it ends with the Custom entry, so index 0 exists
     * even when the database has no terms.
     */
    public final int getDefaultValue() {
        this.ensureItemList();
        for (int i = 0; i < ((ArrayList)this.payload).size(); ++i) {
            if (((DueTermItem)((ArrayList)this.payload).get(i)).mode == 1) {
                return ((DueTermItem)((ArrayList)this.payload).get(i)).days;
            }
        }
        return ((DueTermItem)((ArrayList)this.payload).get(0)).days;
    }

    /**
     * Moves the current color, stored in size, to the list's color for the given state and returns
     * true only when it changed, so a caller can redraw only on a real change; gradients and
     * stateless lists return false.
     */
    public final boolean onStateChanged(final int[] state) {
        if (this.isStateful2()) {
            final ColorStateList colors = (ColorStateList)this.payload;
            final int colorForState = colors.getColorForState(state, colors.getDefaultColor());
            if (colorForState != this.size) {
                this.size = colorForState;
                return true;
            }
        }
        return false;
    }

    /**
     * Guesses a charset from the first bytes and caches it in extra, so later calls return the
     * first answer. Fewer than two bytes give UTF-8; a zero first byte points to a big-endian form
     * and a zero second byte to a little-endian one. For example, 0x3C 0x00 0x3F 0x00 has a first
     * byte below 128, a zero second byte and a non-zero third byte, so it is UTF-16LE.
     */
    public final String detectCharset() {
        if (this.extra == null) {
            if (this.size < 2) {
                this.extra = "UTF-8";
            }
            else if (((byte[])this.payload)[0] == 0) {
                // With two leading zero bytes and at least four bytes, 0xFE 0xFF in positions 2
                // and 3 gives UTF-32BE and anything else gives UTF-32; a second byte that is not
                // zero, or a buffer of fewer than four bytes, gives UTF-16BE.
                if (this.size >= 4 && ((byte[])this.payload)[1] == 0) {
                    if ((((byte[])this.payload)[2] & 0xFF) == 0xFE && (((byte[])this.payload)[3] & 0xFF) == 0xFF) {
                        this.extra = "UTF-32BE";
                    }
                    else {
                        this.extra = "UTF-32";
                    }
                }
                else {
                    this.extra = "UTF-16BE";
                }
            }
            else if ((((byte[])this.payload)[0] & 0xFF) < 128) {
                if (((byte[])this.payload)[1] != 0) {
                    this.extra = "UTF-8";
                }
                else if (this.size >= 4 && ((byte[])this.payload)[2] == 0) {
                    this.extra = "UTF-32LE";
                }
                else {
                    this.extra = "UTF-16LE";
                }
            }
            else if ((((byte[])this.payload)[0] & 0xFF) == 0xEF) {
                this.extra = "UTF-8";
            }
            else if ((((byte[])this.payload)[0] & 0xFF) == 0xFE) {
                this.extra = "UTF-16";
            }
            else if (this.size >= 4 && ((byte[])this.payload)[2] == 0) {
                this.extra = "UTF-32";
            }
            else {
                this.extra = "UTF-16";
            }
        }
        return (String)this.extra;
    }

    /**
     * Loads the due-term list on first use and leaves an existing payload in place; a fixed Custom
     * entry is appended after the database terms, so it is the last entry in the list.
     */
    public final void ensureItemList() {
        if (this.payload != null) {
            return;
        }
        final int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
        App.getDatabase().getClass();
        final ArrayList payload = DatabaseHelper.loadDueTerms();
        this.payload = payload;
        payload.add(new DueTermItem(0, 0, "Custom", -1, true));
    }

    /**
     * Runs only while the Categories row count is 0: setting it to 1 before posting means repeated
     * refresh calls before the runnable executes do not post it again.
     */
    @Override
    public final void refresh() {
        final Categories categories = (Categories)this.extra;
        if (categories.rowCount == 0) {
            categories.rowCount = 1;
            categories.recyclerView.post(new DelayedRunnable(this, 0));
        }
    }

}
