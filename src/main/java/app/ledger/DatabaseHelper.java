/*
 * Keeps one SQLite connection to the selected company file in static fields and runs every read
 * and write the billing screens need through a few private helpers that log failures and return
 * "", 0, an empty list or -1 instead of throwing. open or ensureOpen must run before any query.
 * Bills, payments and stock movements are keyed by TIMESTAMP and typed by a POSITION code;
 * writeHeader, writeLine, writeMoney, writeCredit and writeStock store them, the money and party
 * writers also move balances, and removeMoney and removeCredit undo those before deleting. Several
 * queries read filters from static InvoiceHelper fields that screens set beforehand.
 */
package app.ledger;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.billing.AccountItem;
import app.billing.DueTermItem;
import app.billing.InvoiceTotals;
import app.billing.ItemRecord;
import app.billing.KeyValuePair;
import app.billing.ProductRecord;
import app.billing.PurchaseRecord;
import app.config.InvoiceHelper;
import app.listener.DueTerm;
import app.model.LedgerItem;
import app.params.ParamItem;
import app.report.BillRecord;
import app.report.LineSummary;
import app.report.ReportRow;
import app.report.StockItem;
import app.stock.StockUpdater;
import app.ui2.DueEntry;
import app.ui2.NamedCount;
import entities.UnitInfo;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.ledger.AddContactPro;
import model.BalanceRow;
import model.BusinessInfo;
import model.CartItem;
import model.PartyInfo;
import model.StringListHolder;
import models.CategoryItem;
import records.LedgerEntry;

/**
 * The app's data layer. It opens the company database file chosen in the preferences
 * ("selected_database", a copy of assets/Database.qpb under the databases folder) and holds every
 * query the screens run on it. The open connection is shared through the static fields database,
 * db and sqliteDatabase, so all members are static; instances only mark an opened helper.
 * Tables and the POSITION codes are described in src/main/assets-src/Database.sql.
 */
public class DatabaseHelper {
    /** The asset every new company file is copied from. */
    public static final String ASSET_NAME = "Database.qpb";
    /** Used while no company file is selected, so screens still find every table. */
    public static final String SCRATCH_NAME = "scratch.qpb";

    /**
     * open sets all three fields to the same connection object, so code using any of the names
     * works on one database; closeConnection closes it through database and leaves the references
     * in place, which ensureOpen detects through isOpen.
     */
    public static SQLiteDatabase database;
    public static SQLiteDatabase db;
    public static SQLiteDatabase sqliteDatabase;
    /** The selected database name the connection was opened for; null while closed. */
    public static String openedDatabase;
    /** The business bill type (business_data.bill_type): 0 GST, 1 composition, 2 no GST. */
    public static int billType;

    // ----------------------------------------------------------------------------------------
    // Opening and closing

    public static DatabaseHelper create(Context context) {
        // Not lazy: every call closes the current connection and opens the selected file again,
        // returning a new marker instance.
        return open(context);
    }

    /**
     * Opens the company file named by the preferences. With no file selected, or a missing file,
     * a scratch copy of the asset in the cache folder is opened instead.
     */
    public static DatabaseHelper open(Context context) {
        // Closing first lets a changed selection take effect; the old connection is closed even
        // when the new open then fails.
        closeConnection();
        String name = App.getPrefs().getSelectedDatabase();
        File file = new File(com.bumptech.glide.e_2.getDatabasesPath(), name);
        // An empty selection and a selected file that no longer exists both fall back to the
        // scratch file in the cache folder.
        if (name.isEmpty() || !file.isFile()) {
            file = new File(context.getCacheDir(), SCRATCH_NAME);
            if (!file.isFile()) {
                // The scratch copy is made only when it is missing and is then reused by later
                // opens, so whatever was written while no company was selected stays in it.
                copyAsset(context, file);
            }
        }
        // OPEN_READWRITE without the create flag needs the file to exist already; a missing or
        // unreadable file makes openDatabase throw out of open.
        SQLiteDatabase opened = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        database = opened;
        db = opened;
        sqliteDatabase = opened;
        // openedDatabase holds the preference name, also when the scratch file was opened in its
        // place.
        openedDatabase = name;
        // billType is cached here so writeHeader can stamp business_bill_type without querying
        // business_data for every bill.
        loadState();
        return new DatabaseHelper();
    }

    /** Copies the empty company database asset to file, byte for byte. */
    public static boolean copyAsset(Context context, File file) {
        // mkdirs creates the target folder when absent; its result is ignored, and a folder that
        // cannot be made shows up as a FileOutputStream failure caught below.
        file.getParentFile().mkdirs();
        try (InputStream input = context.getAssets().open(ASSET_NAME);
             OutputStream output = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset; the loop also
            // stops on 0, which read only returns for a zero-length buffer.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            Log.e("DatabaseHelper", "copyAsset", e);
            // A failed copy deletes the partial file, so open's isFile check tries the copy again
            // next time instead of opening a truncated database.
            file.delete();
            return false;
        }
    }

    /** Reads the cached business values once the connection is open. */
    public static void prepare(Context context, boolean reload) {
        // ensureOpen opens only when no live connection exists, so an open connection keeps its
        // file even if the selection changed; reopen is the way to switch.
        ensureOpen(context);
        if (reload) {
            // Without reload, billType keeps the value read by the last open.
            loadState();
        }
    }

    public static void setup(Context context, boolean reload) {
        prepare(context, reload);
    }

    public static void setOpenState(Context context, boolean reload) {
        prepare(context, reload);
    }

    /** Makes sure the shared connection is open. */
    public static void initialize() {
        ensureOpen(App.appContext);
    }

    /** Closes the connection and opens the selected file again. */
    public static void reopen(Context context, boolean reload) {
        // open always closes and reopens and already runs loadState; the following prepare finds
        // the connection open and only reloads billType once more when reload is true.
        open(context);
        prepare(context, reload);
    }

    /**
     * Marks a freshly copied company file as belonging to the signed-in user (setting 47 holds the
     * registration number that a restore checks) and as not yet registered on the server.
     */
    public static void setFreshDatabase(Context context, boolean fresh) {
        // The connection is made live first because updateSetting and exec use the static database
        // directly.
        ensureOpen(context);
        if (fresh) {
            // updateSetting creates row 47 when the copied file lacks it, then writes the
            // registration number from the preferences into it.
            updateSetting(App.getPrefs().getRegistrationNo(), "47");
            // Resetting company_id to 0 makes getCompanyId report the file as not yet registered.
            exec("UPDATE business_data SET company_id='0' WHERE SN=1");
        }
        // loadState runs whether or not fresh is set, so billType always reflects the file
        // afterwards.
        loadState();
    }

    /** Deletes every entry of the open company: parties, items, bills, ledgers, pictures, carts. */
    public static void clearAll(Context context) {
        ensureOpen(context);
        String[] tables = {"party_list", "product_list", "image_data", "transaction_list",
                "transaction_item_list", "receipt_product_wise", "product_ledger", "contact_ledger",
                "payment_ledger", "linked_transactions", "cart_list", "saved_carts", "party_group",
                "other_categories"};
        // Each table is cleared by its own exec with no transaction around them; a table whose
        // DELETE fails is logged and skipped while the others are still emptied.
        for (String table : tables) {
            exec("DELETE FROM " + table);
        }
        // Categories 1 and 2 hold the expense and income items and are kept; only user categories
        // above them are removed.
        exec("DELETE FROM category_list WHERE category_id>2");
        // Money account keyid 1, cash, survives while every other account row goes.
        exec("DELETE FROM payment_type_balance WHERE keyid>1");
        // Balances are zeroed because every payment_ledger row that built them was deleted above.
        exec("UPDATE payment_type_balance SET BALANCE=0");
    }

    public void close() {
        closeConnection();
    }

    public SQLiteDatabase getReadableDatabase() {
        // Reopens with the application context when the shared connection was closed, so the
        // caller always receives a connection that was open when returned.
        ensureOpen(App.appContext);
        return database;
    }

    private static void closeConnection() {
        // The isOpen check lets close run twice, or on a connection closed elsewhere, without an
        // exception.
        if (database != null && database.isOpen()) {
            database.close();
        }
        openedDatabase = null;
    }

    private static void ensureOpen(Context context) {
        // A null field means open never ran; a closed one means close or a failed state; both lead
        // to a full open of the selected file.
        if (database == null || !database.isOpen()) {
            open(context);
        }
    }

    private static void loadState() {
        // number returns 0 when business_data has no row with SN=1, so such a file is treated as
        // bill type 0.
        billType = number("SELECT bill_type FROM business_data WHERE SN=1");
    }

    /** The company id the server gave this business; "0" until it is registered. */
    public static String getCompanyId() {
        // text returns "" both for a missing row and a NULL column; both are reported as "0", the
        // value of an unregistered business.
        String id = text("SELECT company_id FROM business_data WHERE SN=1");
        return id.isEmpty() ? "0" : id;
    }

    public static void setCompanyId(int companyId) {
        // args turns the int into text before binding; SQLite stores it according to the column's
        // declared type.
        exec("UPDATE business_data SET company_id=? WHERE SN=1", String.valueOf(companyId));
    }

    /** Company id of the open database, used to pick it on the server. */
    public static String getDatabaseName() {
        return getCompanyId();
    }

    public String getActiveId() {
        return getCompanyId();
    }

    // ----------------------------------------------------------------------------------------
    // Small query helpers

    private static String[] args(Object... values) {
        // rawQuery accepts null selection arguments for statements without ? marks, so null is
        // returned for no values; exec avoids handing null to execSQL by using its one-argument
        // form.
        if (values == null || values.length == 0) {
            return null;
        }
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // A null value becomes "", so binding never sees null. Example: args(5, null, 2.5)
            // gives {"5", "", "2.5"}; numbers are bound as text and compared through the column's
            // type affinity.
            result[i] = values[i] == null ? "" : String.valueOf(values[i]);
        }
        return result;
    }

    /** Runs a statement; values are bound to its ? marks. Failures are logged and ignored. */
    private static boolean exec(String sql, Object... values) {
        try {
            // execSQL with bind arguments rejects a null array, so statements without values take
            // the one-argument form.
            if (values == null || values.length == 0) {
                database.execSQL(sql);
            } else {
                database.execSQL(sql, args(values));
            }
            // true only means the statement ran without an exception; an UPDATE or DELETE that
            // matched no row also returns true.
            return true;
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
            return false;
        }
    }

    private static Cursor query(String sql, Object... values) {
        // Not wrapped in try: each caller owns the cursor, closes it with try-with-resources and
        // catches errors itself.
        return database.rawQuery(sql, args(values));
    }

    /** First column of the first row as text; "" when there is no row or on error. */
    private static String text(String sql, Object... values) {
        try (Cursor cursor = query(sql, values)) {
            // moveToFirst is false on an empty result; a NULL first column is reported as "" too,
            // so callers cannot tell a missing row from a NULL value.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return "";
    }

    private static int number(String sql, Object... values) {
        try (Cursor cursor = query(sql, values)) {
            if (cursor.moveToFirst()) {
                // Only the first row counts; further rows of the result are ignored, and no row or
                // an error gives 0.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return 0;
    }

    private static double decimal(String sql, Object... values) {
        try (Cursor cursor = query(sql, values)) {
            if (cursor.moveToFirst()) {
                // No row or an error gives 0, the same value a stored zero gives.
                return cursor.getDouble(0);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return 0;
    }

    /** Every column of the first row as text ("" for NULL); empty when there is no row. */
    private static ArrayList<String> firstRow(String sql, Object... values) {
        ArrayList<String> row = new ArrayList<>();
        try (Cursor cursor = query(sql, values)) {
            if (cursor.moveToFirst()) {
                // Every column is read as text and a NULL becomes "", so the list length equals
                // the column count whenever a row exists.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.isNull(i) ? "" : cursor.getString(i));
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return row;
    }

    /** First column of every row as text. */
    private static ArrayList<String> column(String sql, Object... values) {
        ArrayList<String> list = new ArrayList<>();
        try (Cursor cursor = query(sql, values)) {
            // moveToNext starts from before the first row, so every row is visited once; an empty
            // result or an error mid-way returns what was collected so far.
            while (cursor.moveToNext()) {
                list.add(cursor.isNull(0) ? "" : cursor.getString(0));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    private static long insert(String table, ContentValues values) {
        try {
            // insertOrThrow raises the constraint or SQL error instead of quietly returning -1 as
            // insert does, so the catch logs the cause and then returns -1, the failure value
            // callers test for.
            return database.insertOrThrow(table, null, values);
        } catch (Exception e) {
            Log.e("DatabaseHelper", "insert " + table, e);
            return -1;
        }
    }

    private static String str(Cursor cursor, int index) {
        // NULL columns become "" so callers can use isEmpty and concatenate without null checks.
        return cursor.isNull(index) ? "" : cursor.getString(index);
    }

    /** " LIMIT offset,count" for paged lists. */
    private static String page(int offset, int count) {
        // SQLite reads the first number of LIMIT a,b as the offset. Example: page(20, 10) gives "
        // LIMIT 20,10", rows 21 to 30 of the result.
        return " LIMIT " + offset + "," + count;
    }

    private static String nz(String value) {
        // Lets callers call isEmpty, trim or concatenate on values that may be null.
        return value == null ? "" : value;
    }

    // ----------------------------------------------------------------------------------------
    // Numbered settings (app_settings)

    /** The value of settings row sno as text, "" when the row is missing. */
    public static String getSetting(String sno) {
        // The setting number is bound as text; the value comes back as text, "" when the row or
        // value is missing.
        return text("SELECT int_data FROM app_settings WHERE SNO=?", sno);
    }

    public static String getValue(String sno) {
        return getSetting(sno);
    }

    public static String getSettingValue(String sno) {
        return getSetting(sno);
    }

    public static void updateSetting(String value, String sno) {
        // INSERT OR IGNORE adds the row when the table's constraints allow it and is skipped
        // silently otherwise, so the UPDATE that follows always has a row with that SNO to write
        // to.
        exec("INSERT OR IGNORE INTO app_settings (SNO) VALUES (?)", sno);
        // The UPDATE writes value to every row with this SNO; a null value is bound as "".
        exec("UPDATE app_settings SET int_data=? WHERE SNO=?", value, sno);
    }

    private static int intSetting(int sno) {
        // sno is an int, so writing it into the SQL text cannot change the statement; a missing
        // row gives 0.
        return number("SELECT int_data FROM app_settings WHERE SNO=" + sno);
    }

    /** PIN lock switches: 7 app start, 1 creating transactions, 6 home screen items. */
    public static boolean isFeatureOn(int sno) {
        // Only the stored value 1 switches a feature on; 0, a missing row or any other number
        // reads as off.
        return intSetting(sno) == 1;
    }

    public static int getDueReminderDays() {
        // Number of days ahead used for due reminders; 0 when the row is missing.
        return intSetting(42);
    }

    /** Due management (payment terms, due dates and linking payments to bills) on or off. */
    public static void setDueLinkEnabled(int enabled) {
        // The flag is stored as its decimal text, which intSetting reads back as a number.
        updateSetting(String.valueOf(enabled), "41");
    }

    public static boolean isLinked() {
        // isLinkingEnabled, isDueDateEnabled and isDueDateAllowed all read this same row 41, so
        // due dates and payment linking always switch on and off together.
        return intSetting(41) == 1;
    }

    public static boolean isLinkingEnabled() {
        return isLinked();
    }

    public static boolean isDueDateEnabled() {
        return isLinked();
    }

    public static boolean isDueDateAllowed() {
        return isLinked();
    }

    /** 1 when new bills round their total off. */
    public static int getRoundOffMode() {
        // getRoundOffDefault and getRoundOffSetting read the same row 43.
        return intSetting(43);
    }

    public static int getRoundOffDefault() {
        return intSetting(43);
    }

    public static int getRoundOffSetting() {
        return intSetting(43);
    }

    public int getThemeColorIndex() {
        // Index of the theme colour, read from row 46; 0 when unset.
        return intSetting(46);
    }

    /** The catalogue price unit (row 48, set on the control panel): 0 primary, 1 secondary. */
    public static int getSavedChoice() {
        // Rows 48 and 50 are separate switches: 48 picks the price shown, 50 the unit stock is
        // shown in.
        return intSetting(48);
    }

    /** 0 new items' prices include tax, 1 they exclude it. */
    public int getDefaultPriceType() {
        return intSetting(49);
    }

    /** 1 when the catalogue shows the items' secondary price. */
    public static int getPriceMode() {
        return intSetting(48);
    }

    /** 1 when stock is shown in the secondary unit. */
    public static int getUnitMode() {
        return intSetting(50);
    }

    // ----------------------------------------------------------------------------------------
    // Business profile and payment details (business_data row SN=1)

    public static int getGstSetting() {
        // Reads the column directly rather than the cached billType, so it reflects writes made
        // since the last open.
        return number("SELECT bill_type FROM business_data WHERE SN=1");
    }

    public static int getDefaultBillType() {
        return getGstSetting();
    }

    /** Position of the business's state in the states list. */
    public static int getStateIndex() {
        // 0 when business_data has no row 1, the same as the first state in the list.
        return number("SELECT state_position FROM business_data WHERE SN=1");
    }

    public int getDefaultState() {
        return getStateIndex();
    }

    public static int getDefaultStateIndex() {
        return getStateIndex();
    }

    public int getDefaultPaymentIndex() {
        // Returns the state position from business_data, the same value as getStateIndex.
        return getStateIndex();
    }

    public static BusinessInfo getBusinessInfo() {
        BusinessInfo info = new BusinessInfo();
        // One query reads all 25 columns; the cursor indexes below follow the SELECT list, so a
        // column inserted in the middle shifts every later index.
        try (Cursor c = query("SELECT FIRMNAME,FIRMADDRESS,PHONE,EMAIL,GSTIN,STATE,CITY,PINCODE,user_name,tagline,"
                + "website,business_type_txt,business_type_id,business_category_txt,business_category_id,composite_id,"
                + "composite_percent,bill_type,bank_name,bank_account,bank_branch,upi_name,upi_vpa,upi_account,upi_ifsc "
                + "FROM business_data WHERE SN=1")) {
            if (c.moveToFirst()) {
                info.name = str(c, 0);
                // businessName mirrors name and pinCode mirrors pincode so screens reading either
                // field name see the same value.
                info.businessName = info.name;
                info.address = str(c, 1);
                info.phone = str(c, 2);
                info.email = str(c, 3);
                info.gstin = str(c, 4);
                info.state = str(c, 5);
                info.city = str(c, 6);
                info.pincode = str(c, 7);
                info.pinCode = info.pincode;
                info.userName = str(c, 8);
                info.tagline = str(c, 9);
                info.website = str(c, 10);
                info.businessType = str(c, 11);
                info.businessTypePosition = c.getInt(12);
                info.businessCategory = str(c, 13);
                info.businessCategoryPosition = c.getInt(14);
                info.compositionPosition = c.getInt(15);
                info.taxRate = c.getDouble(16);
                info.billType = c.getInt(17);
                info.bankName = str(c, 18);
                info.bankAccount = str(c, 19);
                info.bankBranch = str(c, 20);
                // The three mirrored pairs copy bank_name, bank_account and bank_branch, so the
                // branch column is also what fills the IFSC fields.
                info.accountName = info.bankName;
                info.accountNumber = info.bankAccount;
                info.ifsc = info.bankBranch;
                info.bankAccountHolder = info.bankName;
                info.bankAccountNumber = info.bankAccount;
                info.bankAccountIfsc = info.bankBranch;
                info.merchantNameUpi = str(c, 21);
                info.vpaUpi = str(c, 22);
                info.accountNumberUpi = str(c, 23);
                info.bankIfscUpi = str(c, 24);
            }
        } catch (Exception e) {
            // On an error the BusinessInfo is still returned with whatever fields were set before
            // the failure.
            Log.e("DatabaseHelper", "getBusinessInfo", e);
        }
        return info;
    }

    public BusinessInfo loadBusinessInfo() {
        return getBusinessInfo();
    }

    public BusinessInfo getBusinessData() {
        return getBusinessInfo();
    }

    public BusinessInfo getStoreProfile() {
        return getBusinessInfo();
    }

    /** The business e-mail and name, in that order. */
    public static ArrayList<String> getCompanyDetails() {
        ArrayList<String> details = new ArrayList<>();
        // Each value is read by its own query, so a missing row gives two empty strings and the
        // list always holds exactly two entries.
        details.add(text("SELECT EMAIL FROM business_data WHERE SN=1"));
        details.add(text("SELECT FIRMNAME FROM business_data WHERE SN=1"));
        return details;
    }

    /** What bills show for payment: 0 nothing, 1 bank details, 2 UPI. */
    public int getPaymentType() {
        // getBankQrMode reads the same payment_type column; 0 also comes back when the row is
        // missing.
        return number("SELECT payment_type FROM business_data WHERE SN=1");
    }

    public static int getBankQrMode() {
        return number("SELECT payment_type FROM business_data WHERE SN=1");
    }

    public void setPaymentType(int type) {
        // The int type is bound as text through args.
        exec("UPDATE business_data SET payment_type=? WHERE SN=1", type);
    }

    public void updateBusinessPayment(String bankName, String account, String branch) {
        // Overwrites all three bank columns at once; a null argument stores "".
        exec("UPDATE business_data SET bank_name=?,bank_account=?,bank_branch=? WHERE SN=1", bankName, account, branch);
    }

    public void updatPaymentDetails(String payeeName, String vpa, String account, String ifsc) {
        // Writes all four UPI columns; setUpiMode stores which of them the payment link uses.
        exec("UPDATE business_data SET upi_name=?,upi_vpa=?,upi_account=?,upi_ifsc=? WHERE SN=1", payeeName, vpa, account, ifsc);
    }

    /** 2 pays to the VPA, 1 to account@ifsc. */
    public void setUpiMode(int mode) {
        exec("UPDATE business_data SET upi_mode=? WHERE SN=1", mode);
    }

    /** Payee name, VPA, account number, IFSC and UPI mode, in that order. */
    public static ArrayList<String> getUpiDetails(Context context) {
        // Padding to five keeps get(0) to get(4) from throwing when business_data has no row 1;
        // firstRow already turns NULL columns into "".
        ArrayList<String> details = firstRow("SELECT upi_name,upi_vpa,upi_account,upi_ifsc,upi_mode FROM business_data WHERE SN=1");
        while (details.size() < 5) {
            details.add("");
        }
        return details;
    }

    public ArrayList<String> loadUpiDetails(Context context) {
        return getUpiDetails(context);
    }

    public static String getDeclaration() {
        // "" when no declaration was saved or the row is missing.
        return text("SELECT declaration FROM business_data WHERE SN=1");
    }

    // ----------------------------------------------------------------------------------------
    // Sections shown per transaction type, extra fields and charges

    /** Whether section (additional_fields, additional_charge, bank_qr, ...) is on for position. */
    public static boolean isSectionEnabled(int position, String section) {
        // section and position are bound as text; a missing row gives 0, so a section without a
        // stored setting reads as off.
        return number("SELECT enabled FROM section_settings WHERE section=? AND position=?", section, position) == 1;
    }

    public static boolean isFieldEnabled(int position, String section) {
        return isSectionEnabled(position, section);
    }

    public static boolean isSettingEnabled(int position, String section) {
        return isSectionEnabled(position, section);
    }

    public static boolean isEnabled(int position, String section) {
        return isSectionEnabled(position, section);
    }

    public boolean isCheckBoxChecked(int position, String section) {
        return isSectionEnabled(position, section);
    }

    public static boolean tableExists(int position, String section) {
        return isSectionEnabled(position, section);
    }

    /** Six [title, default value] pairs: 0-2 printed on bills, 3-5 the entry screens' fields. */
    public static ArrayList<ArrayList<String>> getAdditionalFields() {
        ArrayList<ArrayList<String>> fields = new ArrayList<>();
        // Ordered by id so list indexes 0 to 5 match the layout described above; fewer stored rows
        // give a shorter list and callers must check the size.
        try (Cursor c = query("SELECT title,value FROM additional_fields ORDER BY id")) {
            while (c.moveToNext()) {
                ArrayList<String> pair = new ArrayList<>();
                pair.add(str(c, 0));
                pair.add(str(c, 1));
                fields.add(pair);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getAdditionalFields", e);
        }
        return fields;
    }

    public ArrayList<ArrayList<String>> loadFieldTitles() {
        return getAdditionalFields();
    }

    /** Titles of the three extra charges. */
    public static ArrayList<String> getAdditionalCharges(Context context) {
        // Ordered by id, so index 0 to 2 is the order the charges C1 to C3 are stored in on bills.
        return column("SELECT title FROM additional_charges ORDER BY id");
    }

    public ArrayList<String> getChargeTitles(Context context) {
        return getAdditionalCharges(context);
    }

    public ArrayList<String> loadChargeTitles(Context context) {
        return getAdditionalCharges(context);
    }

    public static ArrayList<String> getSummaryLabels(Context context) {
        return getAdditionalCharges(context);
    }

    /** One flag per custom field custom_1..custom_10 of items (true) or parties (false). */
    public static ArrayList<Boolean> getCustomFieldFlags(boolean product) {
        ArrayList<Boolean> flags = new ArrayList<>();
        // Only the text "1" is true; "0", "" from NULL and any other text are false. Example:
        // enabled values 1, 0 and NULL give [true, false, false].
        for (String enabled : column("SELECT enabled FROM custom_fields WHERE is_product=? ORDER BY position", product ? 1 : 0)) {
            flags.add("1".equals(enabled));
        }
        return flags;
    }

    public ArrayList<Boolean> getCustomFieldEnabled(boolean product) {
        return getCustomFieldFlags(product);
    }

    public ArrayList<Boolean> getCustomFlags(boolean product) {
        return getCustomFieldFlags(product);
    }

    /** The enabled, non-empty custom fields of a party as title/value pairs. */
    public static ArrayList<KeyValuePair> getPartyFields(String partyKey) {
        ArrayList<KeyValuePair> fields = new ArrayList<>();
        // Titles and flags both come from the same ORDER BY position, so title i belongs to column
        // custom_(i+1) of the party row.
        ArrayList<String> titles = column("SELECT title FROM custom_fields WHERE is_product=0 ORDER BY position");
        ArrayList<Boolean> flags = getCustomFieldFlags(false);
        ArrayList<String> values = firstRow("SELECT custom_1,custom_2,custom_3,custom_4,custom_5,custom_6,custom_7,"
                + "custom_8,custom_9,custom_10 FROM party_list WHERE PHONE=?", partyKey);
        // The loop stops at the shortest of the three lists, so an unknown party key, whose values
        // list is empty, yields no fields. Example: flags [true, false, true] with values "red",
        // "x", "" gives one pair, the first title with "red".
        for (int i = 0; i < values.size() && i < titles.size() && i < flags.size(); i++) {
            if (flags.get(i) && !values.get(i).isEmpty()) {
                fields.add(new KeyValuePair(titles.get(i), values.get(i)));
            }
        }
        return fields;
    }

    public static ArrayList<KeyValuePair> getCustomFields(String partyKey) {
        return getPartyFields(partyKey);
    }

    public static ArrayList<KeyValuePair> parseExtraFields(String partyKey) {
        return getPartyFields(partyKey);
    }

    /** Item specifications of type with their labels and visibility. */
    public ArrayList<ParamItem> getSpecificationList(int type) {
        ArrayList<ParamItem> list = new ArrayList<>();
        // Each row becomes one ParamItem of key, label and visibility; the row id is set
        // afterwards because the constructor does not take it.
        try (Cursor c = query("SELECT id,spec_key,label,is_visible FROM spec_visibility WHERE type=? ORDER BY id", type)) {
            while (c.moveToNext()) {
                ParamItem item = new ParamItem(str(c, 1), str(c, 2), c.getInt(3));
                item.id = c.getInt(0);
                list.add(item);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getSpecificationList", e);
        }
        return list;
    }

    /** Stores the visibility of each specification; false when a write fails. */
    public boolean setSpecDataVisblity(ArrayList items) {
        // saved &= keeps the loop going after a failed UPDATE so every item is still written; a
        // single failure makes the whole result false. checked is bound as text through args.
        boolean saved = true;
        for (Object item : items) {
            ParamItem spec = (ParamItem) item;
            // checked is the flag the screen's switches set; it starts as the stored visibility.
            saved &= exec("UPDATE spec_visibility SET is_visible=? WHERE spec_key=?", spec.checked, spec.key);
        }
        return saved;
    }

    /** Item categories with status 1 shown and 0 hidden from the selling screens. */
    public ArrayList<ParamItem> getParamItems(int type) {
        ArrayList<ParamItem> list = new ArrayList<>();
        try (Cursor c = query("SELECT category_id,CATEGORYNAME,is_hidden FROM category_list ORDER BY CATEGORYNAME")) {
            while (c.moveToNext()) {
                // is_hidden 1 becomes status 0 and any other value status 1; the category name
                // fills both the key and the label, and category_id is kept in id.
                ParamItem item = new ParamItem(str(c, 1), str(c, 1), c.getInt(2) == 1 ? 0 : 1);
                item.id = c.getInt(0);
                list.add(item);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getParamItems", e);
        }
        return list;
    }

    /** Terms and conditions printed on bills; enabledOnly leaves out switched-off ones. */
    public static ArrayList<String> getTermsList(boolean enabledOnly) {
        // enabledOnly adds the WHERE as SQL text, not as a bound value; terms come back in id
        // order.
        return column("SELECT term FROM terms_conditions" + (enabledOnly ? " WHERE is_enabled=1" : "") + " ORDER BY id");
    }

    public static ArrayList<DueTermItem> loadDueTerms() {
        ArrayList<DueTermItem> terms = new ArrayList<>();
        // Shortest terms first and equal lengths in insertion order; every stored term gets true
        // as the constructor's last argument.
        try (Cursor c = query("SELECT auto_id,is_default,term_name,term_days FROM due_terms ORDER BY term_days,auto_id")) {
            while (c.moveToNext()) {
                terms.add(new DueTermItem(c.getInt(0), c.getInt(1), str(c, 2), c.getInt(3), true));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "loadDueTerms", e);
        }
        return terms;
    }

    public static boolean updateDueTerm(int autoId, String name, String days, boolean makeDefault) {
        // The name and days are updated first; the default is only moved when that update ran.
        boolean saved = exec("UPDATE due_terms SET term_name=?,term_days=? WHERE auto_id=?", name, days, autoId);
        if (saved && makeDefault) {
            // Clearing every default before setting this one leaves at most one default term, the
            // one with autoId.
            exec("UPDATE due_terms SET is_default=0");
            exec("UPDATE due_terms SET is_default=1 WHERE auto_id=?", autoId);
        }
        return saved;
    }

    /** Adds a payment term; isDefault 1 also picks it for new bills. */
    public boolean saveDueLink(int isDefault, String name, String days, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put("term_name", name);
        values.put("term_days", days);
        values.put("is_default", isDefault);
        // The new row id is only known after the insert, so the other defaults are cleared
        // afterwards with auto_id!=id rather than before.
        long id = insert("due_terms", values);
        if (id != -1 && isDefault == 1) {
            exec("UPDATE due_terms SET is_default=0 WHERE auto_id!=?", id);
        }
        return id != -1;
    }

    // ----------------------------------------------------------------------------------------
    // Parties (party_list; PHONE is the party key, user_phone the phone number)

    private static final String PARTY_COLUMNS = "PHONE,NAME,user_phone,ADDRESS,EMAIL,GSTIN,gst_type,state_id,"
            + "state_name,country_code,CURRENTBALANCE,credit_limit";

    private static PartyInfo readParty(Cursor c) {
        PartyInfo party = new PartyInfo();
        // Reads the PARTY_COLUMNS order: 0 key, 1 name, 2 phone number, 3 address, 4 e-mail, 5
        // GSTIN, 6 GST type, 7 state id, 8 state name, 9 country code, 10 balance, 11 credit limit
        // as text.
        party.id = c.getInt(0);
        party.partyId = party.id;
        // The key column also fills extraFields, phone and partyPhone, the names other screens
        // read the key from.
        party.partyCode = str(c, 0);
        party.extraFields = party.partyCode;
        party.phone = party.partyCode;
        party.partyPhone = party.partyCode;
        party.name = str(c, 1);
        party.partyName = party.name;
        party.userPhone = str(c, 2);
        party.address = str(c, 3);
        party.email = str(c, 4);
        party.gstin = str(c, 5);
        party.gstType = c.getInt(6);
        party.partyType = party.gstType;
        // A stored state id of 0 or less becomes -1, meaning no state was picked; linkId copies
        // that value.
        party.stateIndex = c.getInt(7) > 0 ? c.getInt(7) : -1;
        party.linkId = party.stateIndex;
        party.stateName = str(c, 8);
        party.countryCode = str(c, 9);
        party.balance = c.getDouble(10);
        // The limit is parsed from text, so a blank or non-numeric limit becomes 0, which means no
        // limit.
        party.creditLimit = parse(str(c, 11));
        // Balances are negative when the party owes, since writeCredit stores sales that way, so
        // the limit is passed when -balance is above it. Example: balance -1500 with limit 1000
        // gives exceededBy "500.00".
        if (party.creditLimit > 0 && -party.balance > party.creditLimit) {
            party.exceededBy = String.format(java.util.Locale.ENGLISH, "%.2f", -party.balance - party.creditLimit);
        }
        return party;
    }

    /** The party with this key, or null. */
    public static PartyInfo getParty(String key) {
        // key is matched against PHONE, the party key column, not against user_phone.
        try (Cursor c = query("SELECT " + PARTY_COLUMNS + " FROM party_list WHERE PHONE=?", key)) {
            if (c.moveToFirst()) {
                return readParty(c);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getParty", e);
        }
        return null;
    }

    public static PartyInfo getPartyInfo(String key) {
        return getParty(key);
    }

    public PartyInfo loadParty(String key) {
        return getParty(key);
    }

    public static PartyInfo findContact(String key) {
        return getParty(key);
    }

    /** The party with this key, else the first one with this name; null when neither exists. */
    public PartyInfo getPartyByName(String keyOrName) {
        // The argument is tried as a key first; only when no party has that key is it compared as
        // a name, ignoring case.
        PartyInfo party = getParty(keyOrName);
        if (party == null) {
            String key = text("SELECT PHONE FROM party_list WHERE UPPER(NAME)=UPPER(?)", keyOrName);
            // When several parties share the name, the key of whichever row the query returns
            // first is used.
            party = key.isEmpty() ? null : getParty(key);
        }
        return party;
    }

    /** The party's phone number. */
    public String getPartyPhone(String key) {
        // "" when the party has no phone number or does not exist.
        return text("SELECT user_phone FROM party_list WHERE PHONE=?", key);
    }

    /** The phone number to message the party on: user_phone without spaces. */
    public String normalizeNumber(String key) {
        // Keeps digits and '+' only. Example: "+12 34-5" becomes "+12345"; a party without a phone
        // gives "".
        return getPartyPhone(key).replaceAll("[^0-9+]", "");
    }

    /**
     * The number a bill is shared to: for a party key its phone number as normalizeNumber gives it,
     * otherwise the value itself (already a number) without spaces.
     */
    public String resolveFilter(String value) {
        // A value counts as a party key when some party has exactly that key; any other value is
        // treated as a phone number typed directly.
        if (number("SELECT COUNT(*) FROM party_list WHERE PHONE=?", value) > 0) {
            return normalizeNumber(value);
        }
        // Same cleaning as normalizeNumber; a null value gives "".
        return nz(value).replaceAll("[^0-9+]", "");
    }

    public String getCountryCode(String key) {
        return text("SELECT country_code FROM party_list WHERE PHONE=?", key);
    }

    /** How many parties carry this name, compared ignoring case. */
    public static int countPartyByName(String name, boolean ignoreCase) {
        // ignoreCase chooses between two fixed SQL texts, so the name itself is always bound,
        // never written into the SQL.
        return number("SELECT COUNT(*) FROM party_list WHERE " + (ignoreCase ? "UPPER(NAME)=UPPER(?)" : "NAME=?"), name);
    }

    /** How many parties (party true) or items carry this name. */
    public int countByName(String name, boolean party) {
        if (party) {
            // Both branches compare names ignoring case.
            return countPartyByName(name, true);
        }
        return countProductName(name, true);
    }

    /**
     * True when phone may be saved: it is empty, equals oldPhone, or no party uses it yet.
     * checkOld also accepts the number the party had before.
     */
    public static boolean isPhoneTaken(String phone, String oldPhone, boolean checkOld) {
        // A blank number is never checked against other parties, so any number of parties may have
        // no phone.
        if (phone == null || phone.trim().isEmpty()) {
            return true;
        }
        // With checkOld an unchanged number passes even though the party being edited already uses
        // it.
        if (checkOld && phone.equals(oldPhone)) {
            return true;
        }
        // Compares the exact stored text of user_phone, so the same number written with different
        // spacing does not match.
        return number("SELECT COUNT(*) FROM party_list WHERE user_phone=?", phone) == 0;
    }

    public boolean isPhoneAvailable(String phone, String oldPhone, boolean checkOld) {
        return isPhoneTaken(phone, oldPhone, checkOld);
    }

    /**
     * Deletes the party that the screen shows, with its ledger entries and pictures. Parties that
     * appear on bills are kept; the result is false then.
     */
    public static boolean deleteContact(AddContactPro screen, boolean withImages) {
        // The party key is taken from the screen's phoneNumber field.
        String key = screen.phoneNumber;
        // A party referenced by any bill header is kept and nothing of it is deleted, neither
        // pictures nor ledger rows.
        if (number("SELECT COUNT(*) FROM transaction_list WHERE PHONE=?", key) > 0) {
            return false;
        }
        if (withImages) {
            // Each stored path is appended to the text e_2.q() returns to reach the file, which is
            // deleted before its image_data row goes.
            for (File file : getImagePaths(1, key)) {
                new File(com.bumptech.glide.e_2.q() + file.getPath()).delete();
            }
            deleteImagesFor(1, key);
        }
        // Ledger rows go before the party row; the result only reports whether the party DELETE
        // ran.
        exec("DELETE FROM contact_ledger WHERE PHONE=?", key);
        return exec("DELETE FROM party_list WHERE PHONE=?", key);
    }

    /** Writes the opening balance entry (POSITION 22) of a new party. */
    public static void insertPartyOpeningBalance(String key, String balance, String timestamp, String dateTime, String sysDate) {
        ContentValues values = new ContentValues();
        values.put("PHONE", key);
        // parse drops grouping commas; a text that is not a number stores 0. This row alone does
        // not change CURRENTBALANCE, which insertLedgerEntry adjusts.
        values.put("AMOUNT", parse(balance));
        values.put("POSITION", 22);
        // A missing timestamp gets newStamp, distinct even when an import writes many opening
        // balances in one millisecond.
        values.put("TIMESTAMP", nz(timestamp).isEmpty() ? newStamp() : timestamp);
        if (nz(dateTime).trim().isEmpty()) {
            // A balance saved without a date or time is dated on its day (today when none was
            // picked), now, so the ledger's date range and its row both show it.
            String day = sysDateOf(sysDate).isEmpty() ? today() : sysDateOf(sysDate);
            // The day is given in yyyy-MM-dd form, which putDates turns into the display DATE
            // while keeping it as SYSDATE.
            putDates(values, day, new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.ENGLISH).format(new java.util.Date()), day);
        } else {
            // A given dateTime is split at fixed positions, so it must be in "dd/MMM/yyyy hh:mm a"
            // form; sysDate is stored as passed.
            values.put("DATE", datePart(dateTime));
            values.put("TIME", timePart(dateTime));
            values.put("SYSDATE", sysDate);
        }
        values.put("PUREREMARK", "Opening Balance");
        insert("contact_ledger", values);
    }

    /** Replaces the opening balance entry of an edited party and adds it to its balance. */
    public static void insertLedgerEntry(String balance, String key, String timestamp, String dateTime, String sysDate) {
        // Uses the plain clock value when no timestamp is given, not newStamp.
        String stamp = nz(timestamp).isEmpty() ? String.valueOf(System.currentTimeMillis()) : timestamp;
        insertPartyOpeningBalance(key, balance, stamp, dateTime, sysDate);
        // Adds the new opening amount to the balance; callers run markModified with revert first
        // so an edited balance is not counted twice. Example: balance 700 of which 500 was
        // opening, revert leaves 200, a new opening of 800 gives 1000.
        exec("UPDATE party_list SET CURRENTBALANCE=CURRENTBALANCE+? WHERE PHONE=?", parse(balance), key);
    }

    /**
     * Removes the opening balance entry with this timestamp before it is written again; revert
     * also takes its amount off the party's balance.
     */
    public static void markModified(Context context, String timestamp, boolean revert) {
        // revert is tested before each moveToNext, so without it no row is read and only the
        // DELETE below runs.
        try (Cursor c = query("SELECT PHONE,AMOUNT FROM contact_ledger WHERE POSITION=22 AND TIMESTAMP=?", nz(timestamp))) {
            while (revert && c.moveToNext()) {
                // With revert every matching row's amount comes off its own party's balance, so
                // entries of several parties with this timestamp are each corrected.
                exec("UPDATE party_list SET CURRENTBALANCE=CURRENTBALANCE-? WHERE PHONE=?", c.getDouble(1), str(c, 0));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "markModified", e);
        }
        // A null timestamp is matched as "", so it only removes rows stored with an empty
        // timestamp.
        exec("DELETE FROM contact_ledger WHERE POSITION=22 AND TIMESTAMP=?", nz(timestamp));
    }

    /** Opening balance entry of an imported party. */
    public void addParty(String key, String balance, String timestamp, String dateTime, String sysDate) {
        // Unlike insertLedgerEntry the imported party's CURRENTBALANCE is not changed here.
        insertPartyOpeningBalance(key, balance, timestamp, dateTime, sysDate);
    }

    /** Loads the pictures of the picked item or party (slot 0 items, 1 parties). */
    public static ArrayList<File> loadSelection(Activity activity, String key) {
        // Any act_type extra containing CONTACT means parties (slot 1); no intent, no extra or any
        // other value means items (slot 0).
        boolean party = activity.getIntent() != null && nz(activity.getIntent().getStringExtra("act_type")).contains("CONTACT");
        return getImagePaths(party ? 1 : 0, key);
    }

    // ----------------------------------------------------------------------------------------
    // Party groups, income and expense categories, money accounts

    public ArrayList<AccountItem> getGroups() {
        // Each AccountItem holds the group name and its group_id, sorted by name.
        return accounts("SELECT group_name,group_id FROM party_group ORDER BY group_name");
    }

    public String getAccountName(int groupId) {
        // "" for an unknown group id.
        return text("SELECT group_name FROM party_group WHERE group_id=?", groupId);
    }

    /** Renames a party group. */
    public boolean renameAccount(int groupId, String name, boolean unused) {
        // The third argument does not change what is written; the result only says the UPDATE ran.
        return exec("UPDATE party_group SET group_name=? WHERE group_id=?", name, groupId);
    }

    /** Income (type 0) or expense (type 1) categories. */
    public ArrayList<AccountItem> getCategories(int type) {
        // type 0 lists income and 1 expense categories, each with its expense_id, sorted by name.
        return accounts("SELECT cat_name,expense_id FROM other_categories WHERE type=? ORDER BY cat_name", type);
    }

    /**
     * Adds an income (type 0) or expense (type 1) category; isDirect marks a direct expense.
     * Returns the new row id, -1 on failure.
     */
    public long saveRecord(int type, int isDirect, String name) {
        // type and is_direct are stored as given; the returned id is what expense_id refers to on
        // bills and ledger rows.
        ContentValues values = new ContentValues();
        values.put("cat_name", name);
        values.put("type", type);
        values.put("is_direct", isDirect);
        return insert("other_categories", values);
    }

    /** Adds a party group (type 0) or renames nothing; returns true when the group was added. */
    public boolean updateName(int type, String name, boolean isNew) {
        // Always inserts a new party_group row with the name; false when the insert failed.
        ContentValues values = new ContentValues();
        values.put("group_name", name);
        return insert("party_group", values) != -1;
    }

    /** Renames an income (type 0) or expense (type 1) category; returns the rows changed. */
    public int updateAccount(int type, int id, int isDirect, String name) {
        ContentValues values = new ContentValues();
        values.put("cat_name", name);
        // is_direct is written only for expense categories; an income category keeps its stored
        // value.
        if (type == 1) {
            values.put("is_direct", isDirect);
        }
        try {
            // update returns the number of changed rows: 0 when no row has this id and type, and 0
            // on error as well.
            return database.update("other_categories", values, "expense_id=? AND type=?", args(id, type));
        } catch (Exception e) {
            Log.e("DatabaseHelper", "updateAccount", e);
            return 0;
        }
    }

    /**
     * Column 0 becomes the name and column 1 the id, so every query passed in must select them in
     * that order.
     */
    private static ArrayList<AccountItem> accounts(String sql, Object... values) {
        ArrayList<AccountItem> list = new ArrayList<>();
        try (Cursor c = query(sql, values)) {
            while (c.moveToNext()) {
                list.add(new AccountItem(str(c, 0), c.getInt(1)));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    /** Cash and the bank accounts; cash (keyid 1) comes first. */
    public ArrayList<AccountItem> getBankAccounts() {
        // Ordered by keyid so cash, keyid 1, is first and accounts follow in the order they were
        // added.
        return accounts("SELECT NAME,keyid FROM payment_type_balance ORDER BY keyid");
    }

    public static ArrayList<AccountItem> getPaymentModes(Context context) {
        return accounts("SELECT NAME,keyid FROM payment_type_balance ORDER BY keyid");
    }

    public ArrayList<AccountItem> getPaymentTypes(Context context) {
        return getPaymentModes(context);
    }

    /** The money accounts followed by "CREDIT" (id 0), which books the amount to the party. */
    public ArrayList<AccountItem> getPaymentAccounts(Context context) {
        ArrayList<AccountItem> list = getPaymentModes(context);
        // CREDIT exists only in this list, never as a stored account; choosing it makes
        // writeCredit store account 0 against the party.
        list.add(new AccountItem("CREDIT", 0));
        return list;
    }

    public ArrayList<AccountItem> getAccounts(Context context) {
        return getPaymentAccounts(context);
    }

    public ArrayList<AccountItem> loadVoucherTypes(Context context) {
        return getPaymentAccounts(context);
    }

    public static String getPaymentTypeName(int keyId) {
        // "" when no account has this keyid, as for CREDIT's 0.
        return text("SELECT NAME FROM payment_type_balance WHERE keyid=?", keyId);
    }

    public boolean paymentTypeExists(String name) {
        // Names are compared with UPPER on both sides, so the check ignores letter case.
        return number("SELECT COUNT(*) FROM payment_type_balance WHERE UPPER(NAME)=UPPER(?)", name) > 0;
    }

    /** Adds a money account with an opening balance unless one of that name exists. */
    public static void activityLogs(Context context, String name, String balance) {
        // An existing account of that name keeps its balance and gets no opening entry.
        if (number("SELECT COUNT(*) FROM payment_type_balance WHERE UPPER(NAME)=UPPER(?)", name) == 0) {
            // A new helper instance is made only because saveBankAccount is an instance method; it
            // uses the same static connection.
            new DatabaseHelper().saveBankAccount(context, name, balance);
        }
    }

    /**
     * Adds a money account whose balance starts at balance, with its opening entry (POSITION 22)
     * dated today.
     */
    public void saveBankAccount(Context context, String name, String balance) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("BALANCE", parse(balance));
        // Without the new keyid there is nothing to attach the opening row to, so a failed insert
        // stops here.
        long keyId = insert("payment_type_balance", values);
        if (keyId == -1) {
            return;
        }
        ContentValues opening = new ContentValues();
        opening.put("keyid", keyId);
        // today() is yyyy-MM-dd, which putDates turns into the display DATE and keeps as SYSDATE.
        putDates(opening, today(), new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.ENGLISH).format(new java.util.Date()), today());
        opening.put("TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        opening.put("POSITION", 22);
        // The opening amount is already in BALANCE, so this row is inserted directly rather than
        // through writeMoney, which would add it to the balance a second time.
        opening.put("AMOUNT", parse(balance));
        opening.put("PUREREMARK", "Opening Balance");
        insert("payment_ledger", opening);
    }

    // ----------------------------------------------------------------------------------------
    // Item categories (category_list; 1 and 2 hold expense and income items)

    /** Name of the item category with this id. */
    public String getProductNameById(String categoryId) {
        // "" when no category has this id.
        return text("SELECT CATEGORYNAME FROM category_list WHERE category_id=?", categoryId);
    }

    public String getCategoryName(String categoryId) {
        return getProductNameById(categoryId);
    }

    public int getCategoryId(String name) {
        // Case-insensitive name match; 0 when none matches, which no stored category uses.
        return number("SELECT category_id FROM category_list WHERE UPPER(CATEGORYNAME)=UPPER(?)", name);
    }

    /** Number of user categories. */
    public int getCategoryCount(Context context) {
        // Categories 1 and 2 are left out of the count.
        return number("SELECT COUNT(*) FROM category_list WHERE category_id>2");
    }

    /** Adds a category and makes it the selected one (InvoiceHelper.lastSelectedIndex). */
    public boolean addCategory(Activity activity, String name) {
        ContentValues values = new ContentValues();
        values.put("CATEGORYNAME", name);
        // On success the new row id becomes InvoiceHelper.lastSelectedIndex, which
        // getCategoryImageName and getCategoryItems read; on failure the selection is left as it
        // was.
        long id = insert("category_list", values);
        if (id != -1) {
            InvoiceHelper.lastSelectedIndex = (int) id;
        }
        return id != -1;
    }

    /** Picture of the selected category (InvoiceHelper.lastSelectedIndex). */
    public String getCategoryImageName(Context context) {
        // Uses the category selected by addCategory or by a screen, not an argument.
        return text("SELECT IMAGE FROM category_list WHERE category_id=?", InvoiceHelper.lastSelectedIndex);
    }

    public String getCategoryImagePath(Context context) {
        return getCategoryImageName(context);
    }

    public static void updateCategoryImage(int categoryId, String path) {
        // The path replaces any earlier picture; a null path stores "".
        exec("UPDATE category_list SET IMAGE=? WHERE category_id=?", path, categoryId);
    }

    /** One holder whose names, counts, images and ids list a page of user categories. */
    public ArrayList<StringListHolder> getCategories(Context context, int offset, int count) {
        // No pattern, so categoryPage lists every user category page by page.
        return categoryPage("", offset, count);
    }

    public ArrayList<StringListHolder> searchCategories(String pattern, int offset, int count) {
        // pattern goes to LIKE as given, so callers add their own % wildcards.
        return categoryPage(pattern, offset, count);
    }

    /** One holder whose items are the names of every category. */
    public ArrayList<StringListHolder> getCategories(Context context) {
        // Unlike the paged version this includes categories 1 and 2 and fills only the items list.
        StringListHolder holder = new StringListHolder();
        holder.items.addAll(column("SELECT CATEGORYNAME FROM category_list ORDER BY CATEGORYNAME"));
        ArrayList<StringListHolder> list = new ArrayList<>();
        list.add(holder);
        return list;
    }

    public ArrayList<StringListHolder> loadCategoryHolders(Context context) {
        return getCategories(context);
    }

    private static ArrayList<StringListHolder> categoryPage(String pattern, int offset, int count) {
        StringListHolder holder = new StringListHolder();
        // The subquery counts each category's items per row; categories 1 and 2 are left out.
        String sql = "SELECT c.CATEGORYNAME,c.IMAGE,c.category_id,(SELECT COUNT(*) FROM product_list p WHERE p.category_id=c.category_id) "
                + "FROM category_list c WHERE c.category_id>2" + (pattern.isEmpty() ? "" : " AND c.CATEGORYNAME LIKE ?")
                + " ORDER BY c.CATEGORYNAME" + page(offset, count);
        // With an empty pattern the SQL has no ? mark, so nothing is bound.
        try (Cursor c = pattern.isEmpty() ? query(sql) : query(sql, pattern)) {
            while (c.moveToNext()) {
                // All five lists get one entry per row, so index i of each refers to the same
                // category; names and items hold the same text.
                holder.names.add(str(c, 0));
                holder.items.add(str(c, 0));
                holder.images.add(str(c, 1));
                holder.ids.add(c.getInt(2));
                holder.counts.add(c.getInt(3));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "categoryPage", e);
        }
        // The result always holds exactly one holder, empty lists included.
        ArrayList<StringListHolder> list = new ArrayList<>();
        list.add(holder);
        return list;
    }

    // ----------------------------------------------------------------------------------------
    // Items (product_list; SNO is the serial number)

    public int countProductName(String name, boolean ignoreCase) {
        // Both SQL forms bind the name; ignoreCase only picks the comparison.
        return number("SELECT COUNT(*) FROM product_list WHERE " + (ignoreCase ? "UPPER(NAME)=UPPER(?)" : "NAME=?"), name);
    }

    public int findSerialCount(String serial) {
        return countProductsWithSerial(serial);
    }

    public static int countProductsWithSerial(String serial) {
        // The serial is bound as text and compared with SNO.
        return number("SELECT COUNT(*) FROM product_list WHERE SNO=?", serial);
    }

    /**
     * The stored next serial (setting 24) and, at index 1, the first serial from it that no item
     * uses yet.
     */
    public ArrayList<String> getNextSerialInfo(Context context, DatabaseHelper helper) {
        // Starts from the stored number, at least 1, and skips serials items already use. Example:
        // setting 24 is "5" and items 5 and 6 exist, so the result is ["5", "7"]; a blank or
        // non-numeric setting starts at 1.
        String stored = getSetting("24");
        long next = (long) parse(stored);
        if (next < 1) {
            next = 1;
        }
        while (countProductsWithSerial(String.valueOf(next)) > 0) {
            next++;
        }
        ArrayList<String> info = new ArrayList<>();
        info.add(stored);
        info.add(String.valueOf(next));
        return info;
    }

    /** Like getNextSerialInfo, and the serial handed out is stored as used. */
    public ArrayList<String> loadSerialRow(Context context, DatabaseHelper helper) {
        ArrayList<String> info = getNextSerialInfo(context, helper);
        // Stores the handed-out serial plus one, so the next call starts after it: in the example
        // above 8 is stored.
        updateSetting(String.valueOf(Long.parseLong(info.get(1)) + 1), "24");
        return info;
    }

    /** price_excl_tax, cost_excl_tax and itc_applicable of the item. */
    public ArrayList<Integer> getProductUnitIds(String sno) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Each value is parsed to an int, so "1" gives 1 and "" gives 0.
        for (String value : firstRow("SELECT price_excl_tax,cost_excl_tax,itc_applicable FROM product_list WHERE SNO=?", sno)) {
            ids.add((int) parse(value));
        }
        // A missing item gives three zeros by padding, so get(0) to get(2) never throw.
        while (ids.size() < 3) {
            ids.add(0);
        }
        return ids;
    }

    /** The unit code kept with the item (column expiry_parsed). */
    public String getProductUnitCode(String sno) {
        // "" when the item or the value is missing.
        return text("SELECT expiry_parsed FROM product_list WHERE SNO=?", sno);
    }

    public static String getProductName(String sno) {
        return text("SELECT NAME FROM product_list WHERE SNO=?", sno);
    }

    /** The item's category id (1 expense items, 2 income items, 3 on user categories). */
    public int getIndexByName(String sno) {
        // 0 for an unknown serial; findSelectedIndex returns the same.
        return number("SELECT category_id FROM product_list WHERE SNO=?", sno);
    }

    public int findSelectedIndex(String sno) {
        return getIndexByName(sno);
    }

    /** 1 for services, which keep no stock. */
    public static int getStockMode(String sno) {
        // getStockType, getValuationMode and getItemFlag all return this is_service value.
        return number("SELECT is_service FROM product_list WHERE SNO=?", sno);
    }

    public int getStockType(String sno) {
        return getStockMode(sno);
    }

    public int getValuationMode(String sno) {
        return getStockMode(sno);
    }

    public int getItemFlag(String sno) {
        return getStockMode(sno);
    }

    public UnitInfo getUnitInfo(String sno) {
        // One query reads both units and the conversion rate.
        ArrayList<String> row = firstRow("SELECT PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE FROM product_list WHERE SNO=?", sno);
        if (row.isEmpty()) {
            // A missing item gives empty units and rate 1, so conversions then multiply by one; a
            // stored blank rate would parse to 0 instead.
            return new UnitInfo("", "", 1);
        }
        return new UnitInfo(row.get(0), row.get(1), parse(row.get(2)));
    }

    public UnitInfo getItemUnit(String sno) {
        return getUnitInfo(sno);
    }

    /** The unit a cart line's quantity is in. */
    public static String getUnitName(CartItem item) {
        // unitPosition 1 picks the secondary unit, anything else the primary one.
        String unit = item.unitPosition == 1 ? item.secondaryUnit : item.primaryUnit;
        if (nz(unit).isEmpty()) {
            // The unitName fields stand in when the main unit field is empty. Example:
            // unitPosition 1, secondaryUnit "" and unitName2 "BOX" give "BOX".
            unit = item.unitPosition == 1 ? item.unitName2 : item.unitName1;
        }
        return nz(unit);
    }

    public static String getUnit(CartItem item) {
        return getUnitName(item);
    }

    /** Stock of an item as text with its unit, e.g. "12 Kg". */
    public static String getStock(String sno) {
        ArrayList<String> row = firstRow("SELECT STOCK,PRIMARY_UNIT FROM product_list WHERE SNO=?", sno);
        if (row.isEmpty()) {
            return "";
        }
        // trim drops the space when no unit is stored. Example: stock 12.50 without a unit gives
        // "12.5"; with unit Kg "12.5 Kg".
        return (formatNumber(parse(row.get(0))) + " " + row.get(1)).trim();
    }

    /** Selling price of an item as text. */
    public static String getItemPrice(String sno) {
        // decimal gives 0 for a missing item, so this returns "0" rather than "".
        return formatNumber(decimal("SELECT PRICE FROM product_list WHERE SNO=?", sno));
    }

    /**
     * Price text of an item: the primary price, or with secondary the price per secondary unit;
     * special mode shows the cost instead.
     */
    public static String getPriceText(String sno, boolean specialMode, boolean secondary) {
        ArrayList<String> row = firstRow("SELECT PRICE,price_secondary,COST,PRIMARY_UNIT,SECONDARY_UNIT FROM product_list WHERE SNO=?", sno);
        if (row.isEmpty()) {
            return "";
        }
        if (secondary) {
            // The secondary price needs both a secondary unit and a price other than 0, else ""
            // comes back.
            if (row.get(4).isEmpty() || parse(row.get(1)) == 0) {
                return "";
            }
            // Example: price_secondary 240 with unit BOX gives "240 / BOX".
            return formatNumber(parse(row.get(1))) + " / " + row.get(4);
        }
        double price = parse(specialMode ? row.get(2) : row.get(0));
        // Example: price 20 with unit PCS gives "20 / PCS", without a unit just "20"; specialMode
        // reads COST in the same way.
        return formatNumber(price) + (row.get(3).isEmpty() ? "" : " / " + row.get(3));
    }

    /** Every item whose barcode is this code, as cart lines of one piece. */
    public static ArrayList<CartItem> findItemsByBarcode(String barcode) {
        // Several items may share one barcode, so all of them are returned; no match gives an
        // empty list.
        return cartLines("SELECT " + PRODUCT_LINE_COLUMNS + " FROM product_list WHERE BARCODE=?", barcode);
    }

    /** Deletes the open item with its stock entries and pictures; false when the delete fails. */
    public static boolean deleteProduct(Activity activity, Boolean withImages) {
        // The item comes from InvoiceHelper.pendingReference, which the screen sets before
        // calling.
        String sno = InvoiceHelper.pendingReference;
        // withImages is a Boolean, so null counts as false.
        if (withImages != null && withImages) {
            // Each stored path is appended to the text e_2.q() returns to reach the file before
            // its image_data rows go.
            for (File file : getImagePaths(0, sno)) {
                new File(com.bumptech.glide.e_2.q() + file.getPath()).delete();
            }
            deleteImagesFor(0, sno);
        }
        // Only opening, added and removed stock rows (POSITION 22 to 24) go; stock rows written
        // for bills are left with those bills.
        exec("DELETE FROM product_ledger WHERE SNO=? AND (POSITION=22 OR POSITION=23 OR POSITION=24)", sno);
        return exec("DELETE FROM product_list WHERE SNO=?", sno);
    }

    /**
     * Deletes the item InvoiceHelper.pendingReference with its pictures and stock entries;
     * withHistory also removes its lines from bills, orders and carts.
     */
    public boolean deleteRecords(Activity activity, Boolean withHistory) {
        String sno = InvoiceHelper.pendingReference;
        // With history the item's lines on bills, orders and carts and all its stock rows are
        // deleted first.
        if (withHistory != null && withHistory) {
            exec("DELETE FROM transaction_item_list WHERE SNO=?", sno);
            exec("DELETE FROM receipt_product_wise WHERE SNO=?", sno);
            exec("DELETE FROM saved_carts WHERE SNO=?", sno);
            exec("DELETE FROM product_ledger WHERE SNO=?", sno);
        }
        // The item itself then goes through deleteProduct with pictures always deleted.
        return deleteProduct(activity, true);
    }

    /** Stock of item sno with its unit, for the low stock list. */
    public static String formatUnit(String sno) {
        // Same text as getStock, the quantity with its primary unit.
        return getStock(sno);
    }

    /** Name of item sno. */
    public String getDisplayName(String sno) {
        return getProductName(sno);
    }

    /** Deletes the open expense or income item. */
    public static boolean deleteExpense(Activity activity, Boolean withImages) {
        // Expense and income items are product_list rows too, so the item delete applies
        // unchanged.
        return deleteProduct(activity, withImages);
    }

    /**
     * Last key handed out by newStamp; it only grows while the process runs and starts from 0
     * again after a restart.
     */
    private static long lastStamp;

    /** A new entry key: the current milliseconds, never the same twice (bulk imports write many per ms). */
    private static synchronized String newStamp() {
        // Example: two calls within millisecond 1000 give 1000 and then 1001; if the clock moves
        // back, keys keep counting up from the last one. synchronized keeps two threads from
        // getting the same value.
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return String.valueOf(lastStamp);
    }

    /**
     * Writes the opening stock entry (POSITION 22) of an item. Without a timestamp it gets a new
     * one, so that updateLedgerTimestamp later removes this item's entry alone.
     */
    public static void insertProductOpeningStock(String sno, Double stock, Double price, String timestamp,
            String dateTime, String sysDate, int categoryId) {
        ContentValues values = new ContentValues();
        values.put("SNO", sno);
        // stock and price must not be null, since both are unboxed for BALANCE.
        values.put("AMOUNT", stock);
        // PRICE is stored as formatNumber text, so 25.0 becomes "25".
        values.put("PRICE", formatNumber(price));
        // BALANCE is the value of the opening stock: 10 at price 25 stores 250.
        values.put("BALANCE", stock * price);
        values.put("POSITION", 22);
        // A fresh key per item keeps each opening row removable on its own by
        // updateLedgerTimestamp.
        values.put("TIMESTAMP", nz(timestamp).isEmpty() ? newStamp() : timestamp);
        // dateTime is split at fixed positions, so it must follow "dd/MMM/yyyy hh:mm a".
        values.put("DATE", datePart(dateTime));
        values.put("TIME", timePart(dateTime));
        values.put("SYSDATE", sysDate);
        // The category is stored with the row so profit and loss filters by category reach stock
        // rows.
        values.put("category_id", categoryId);
        values.put("PUREREMARK", "Opening Stock");
        insert("product_ledger", values);
    }

    /** Opening stock of an imported item. */
    public void addStock(String sno, Double stock, Double price, String timestamp, String dateTime, String sysDate, int categoryId) {
        // Same write as insertProductOpeningStock; the item's stock total is not changed here.
        insertProductOpeningStock(sno, stock, price, timestamp, dateTime, sysDate, categoryId);
    }

    /**
     * The opening stock entry of an edited item, written again after updateLedgerTimestamp;
     * stockDate is the stock date field (yyyy-MM-dd), dateTime the entry's "dd/MMM/yyyy hh:mm a".
     */
    public static void insertStockLedgerEntry(String sno, Double stock, Double price, String timestamp, String dateTime,
            String stockDate, int categoryId) {
        // A blank stock date falls back to the date part of dateTime, turned into yyyy-MM-dd by
        // sysDateOf.
        String sysDate = nz(stockDate).trim().isEmpty() ? sysDateOf(dateTime) : stockDate;
        insertProductOpeningStock(sno, stock, price, timestamp, dateTime, sysDate, categoryId);
    }

    /**
     * Removes the opening stock entry with this timestamp before the edited one is written, taking
     * its quantity off the item's stock, which the edited entry's quantity is then added to.
     */
    public static void updateLedgerTimestamp(String timestamp) {
        // Every opening row with this timestamp is visited, each taken off its own item's stock.
        try (Cursor c = query("SELECT SNO,AMOUNT FROM product_ledger WHERE POSITION=22 AND TIMESTAMP=?", nz(timestamp))) {
            while (c.moveToNext()) {
                // The quantity is negated so StockUpdater subtracts it. Example: old opening 10 on
                // stock 25 leaves 15, and the edited opening of 12 then brings it to 27.
                StockUpdater.updateStock(str(c, 0), -c.getDouble(1));
            }
        }
        // The rows are deleted after their quantities were taken off, so a failure while reading
        // leaves both rows and stock untouched.
        exec("DELETE FROM product_ledger WHERE POSITION=22 AND TIMESTAMP=?", nz(timestamp));
    }

    /** Bar-code labels of the items in the selected category (InvoiceHelper.lastSelectedIndex). */
    public ArrayList<InvoiceTotals> getCategoryItems(Context context) {
        ArrayList<InvoiceTotals> list = new ArrayList<>();
        // One getProductBySno query per item of the selected category, in name order.
        for (String sno : column("SELECT SNO FROM product_list WHERE category_id=? ORDER BY NAME", InvoiceHelper.lastSelectedIndex)) {
            list.add(getProductBySno(sno));
        }
        return list;
    }

    /**
     * The bar-code label of an item: name, serial, barcode, price and secondary price with their
     * labels, discount, GST and cess; count 1 when the price excludes tax.
     */
    public static InvoiceTotals getProductBySno(String sno) {
        try (Cursor c = query("SELECT NAME,SNO,BARCODE,PRICE,price_secondary,discount_percentage,gst_percent,cess_percent,"
                + "price_excl_tax,SECONDARY_UNIT FROM product_list WHERE SNO=?", sno)) {
            if (c.moveToFirst()) {
                // Without a secondary price the secondary label stays "" and only the primary
                // "Price" label is shown.
                String secondaryLabel = c.getDouble(4) == 0 ? "" : "Price / " + str(c, 9);
                // Arguments in order: name, serial, price label, barcode, discount, secondary
                // price, GST, cess, the price_excl_tax flag, price and secondary label.
                return new InvoiceTotals(str(c, 0), str(c, 1), "Price", str(c, 2), c.getDouble(5), c.getDouble(4),
                        c.getDouble(6), c.getDouble(7), c.getInt(8), c.getDouble(3), secondaryLabel);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getProductBySno", e);
        }
        // A missing item or an error still yields a label, with the serial in the serial and
        // barcode slots and every amount 0.
        return new InvoiceTotals("", sno, "", sno, 0.0, 0.0, 0.0, 0.0, 0, 0.0, "");
    }

    // ----------------------------------------------------------------------------------------
    // Pictures (image_data: image_pos 0 items, 1 parties, 2 transactions)

    public static ArrayList<File> getImagePaths(int type, String key) {
        ArrayList<File> files = new ArrayList<>();
        // Ordered by id, the order the pictures were added; paths come back as stored, without the
        // folder prefix.
        for (String path : column("SELECT IMAGE FROM image_data WHERE image_pos=? AND SNO=? ORDER BY id", type, key)) {
            files.add(new File(path));
        }
        return files;
    }

    public static ArrayList<File> getImageFiles(int type, String key) {
        return getImagePaths(type, key);
    }

    public ArrayList<File> getProductImages(int type, String key) {
        return getImagePaths(type, key);
    }

    public ArrayList<File> getPartyImages(int type, String key) {
        return getImagePaths(type, key);
    }

    public static ArrayList<File> getStoredFiles(int type, String key) {
        return getImagePaths(type, key);
    }

    public ArrayList<File> loadImagePaths(int type, String key) {
        return getImagePaths(type, key);
    }

    public static void insertImagePath(int type, String path, String key) {
        ContentValues values = new ContentValues();
        // SNO holds the item serial, party key or bill timestamp, according to the slot in
        // image_pos.
        values.put("SNO", key);
        values.put("image_pos", type);
        values.put("IMAGE", path);
        insert("image_data", values);
    }

    public static void saveImagePath(int type, String path, String key) {
        insertImagePath(type, path, key);
    }

    public static void saveTempFile(int type, String path, String key) {
        insertImagePath(type, path, key);
    }

    public static void deleteImagesFor(int type, String key) {
        // Removes only the database rows; the picture files stay on disk.
        exec("DELETE FROM image_data WHERE image_pos=? AND SNO=?", type, key);
    }

    public static void resetTempRecord(int type, String key) {
        // Same delete as deleteImagesFor.
        deleteImagesFor(type, key);
    }

    /** Stores the main picture and thumbnail of a party (AddContactPro) or an item. */
    public static void updateImagePaths(String image, String thumbnail, String key, Activity activity) {
        // The kind of activity chooses the table: an AddContactPro screen updates the party by
        // key, any other activity the item by serial.
        if (activity instanceof AddContactPro) {
            exec("UPDATE party_list SET IMAGE=?,THUMBNAIL=? WHERE PHONE=?", image, thumbnail, key);
        } else {
            exec("UPDATE product_list SET IMAGE=?,THUMBNAIL=? WHERE SNO=?", image, thumbnail, key);
        }
    }

    public static void updateImagePath(String image, String thumbnail, String key, Activity activity) {
        updateImagePaths(image, thumbnail, key, activity);
    }

    /** The stored thumbnail of a party (AddContactPro) or an item, "" when none. */
    public static String buildImageFileName(Activity activity, String key) {
        // The same table choice as updateImagePaths, so a picture saved on one screen is read back
        // by the same screen.
        if (activity instanceof AddContactPro) {
            return text("SELECT THUMBNAIL FROM party_list WHERE PHONE=?", key);
        }
        return text("SELECT THUMBNAIL FROM product_list WHERE SNO=?", key);
    }

    /** Thumbnail of a party (actType holds "CONTACT") or an item. */
    public static String getImageName(String key, String actType) {
        // actType picks the table as loadSelection does; a null actType counts as an item.
        if (nz(actType).contains("CONTACT")) {
            return text("SELECT THUMBNAIL FROM party_list WHERE PHONE=?", key);
        }
        return text("SELECT THUMBNAIL FROM product_list WHERE SNO=?", key);
    }

    public String getItemImagePath(String sno) {
        // The main picture, not the thumbnail; "" when none is stored.
        return text("SELECT IMAGE FROM product_list WHERE SNO=?", sno);
    }

    // ----------------------------------------------------------------------------------------
    // Dates and numbers

    private static final java.text.SimpleDateFormat DISPLAY_DATE =
            new java.text.SimpleDateFormat("dd/MMM/yyyy", java.util.Locale.ENGLISH);
    /**
     * Both formats are only used while holding the DISPLAY_DATE lock, because SimpleDateFormat
     * instances cannot be shared between threads.
     */
    private static final java.text.SimpleDateFormat SYS_DATE =
            new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);

    /** Parses a number written with or without grouping commas; 0 when it is not a number. */
    private static double parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Example: "1,234.50" gives 1234.5 and " 7 " gives 7.0; "12a" and "" throw
            // NumberFormatException and give 0.
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 12 for 12.0, 12.5 for 12.5, at most two decimals. */
    private static String formatNumber(double value) {
        // Rounds half up to two decimals and drops trailing zeros: 12.345 gives "12.35" and 12.50
        // gives "12.5".
        java.math.BigDecimal decimal = java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 1200 into 1.2E+3 with scale -2, so setScale(0) is needed to
        // print "1200" instead of the exponent form.
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    /** The "dd/MMM/yyyy" part of a "dd/MMM/yyyy hh:mm a" text. */
    private static String datePart(String dateTime) {
        String value = nz(dateTime).trim();
        // The date pattern is 11 characters long (two-digit day, three-letter month, four-digit
        // year and two slashes); longer text is cut there and shorter text comes back trimmed as
        // it is.
        return value.length() > 11 ? value.substring(0, 11) : value;
    }

    /** The "hh:mm a" part of a "dd/MMM/yyyy hh:mm a" text. */
    private static String timePart(String dateTime) {
        String value = nz(dateTime).trim();
        // Index 12 skips the date and the single space after it; a text of 12 characters or fewer
        // has no time and gives "".
        return value.length() > 12 ? value.substring(12) : "";
    }

    /** yyyy-MM-dd of a "dd/MMM/yyyy" (optionally with a time) or yyyy-MM-dd text; "" otherwise. */
    private static String sysDateOf(String date) {
        String value = nz(date).trim();
        // Text already starting with yyyy-MM-dd is cut to its first 10 characters, dropping any
        // time.
        if (value.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return value.substring(0, 10);
        }
        try {
            synchronized (DISPLAY_DATE) {
                // Otherwise the first 11 characters are parsed as dd/MMM/yyyy and reformatted;
                // unreadable text gives "", which callers test with isEmpty.
                return SYS_DATE.format(DISPLAY_DATE.parse(datePart(value)));
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** Fills DATE, TIME and SYSDATE from whatever date texts a screen passed. */
    private static void putDates(ContentValues values, String date, String time, String sysDate) {
        // sysDate is read first; when it is unreadable, SYSDATE is derived from date further down.
        String sys = sysDateOf(sysDate);
        String display = nz(date).trim();
        // A date given as yyyy-MM-dd supplies SYSDATE when none was readable and is reformatted as
        // dd/MMM/yyyy for DATE; an unparsable one leaves DATE empty.
        if (display.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            if (sys.isEmpty()) {
                sys = display.substring(0, 10);
            }
            try {
                synchronized (DISPLAY_DATE) {
                    display = DISPLAY_DATE.format(SYS_DATE.parse(display.substring(0, 10)));
                }
            } catch (Exception e) {
                display = "";
            }
        }
        String clock = nz(time).trim();
        // A missing time is taken from a date text that carries one after the date, as screens
        // passing "dd/MMM/yyyy hh:mm a" as the date do.
        if (clock.isEmpty() && display.length() > 12) {
            clock = timePart(display);
        }
        // DATE keeps only the 11-character date part, whatever followed it.
        display = datePart(display);
        if (sys.isEmpty()) {
            // With no usable sysDate, SYSDATE comes from the display date, so date range queries
            // on SYSDATE still find the row.
            sys = sysDateOf(display);
        }
        values.put("DATE", display);
        values.put("TIME", clock);
        values.put("SYSDATE", sys);
    }

    /** Whether money comes in for this POSITION (sale, purchase return, income, payment in). */
    private static boolean moneyIn(int position) {
        // 25 counts as money in as well; every other code, among them 9 purchase, 15 expense and
        // 16 payment out, is stored as a negative amount by writeMoney.
        return position == 0 || position == 4 || position == 14 || position == 17 || position == 25;
    }

    /** Whether the party then owes us more (sale, purchase return, income, payment out). */
    private static boolean partyOwes(int position) {
        // writeCredit stores these as negative amounts on the party and all others as positive.
        // Example: a sale of 500 gives -500 and a payment in of 300 gives +300, leaving a balance
        // of -200.
        return position == 0 || position == 4 || position == 14 || position == 16;
    }

    /** Whether stock comes in for this POSITION (sales return, purchase, stock added). */
    private static boolean stockIn(int position) {
        // writeStock makes these quantities positive and every code but 22 negative, so sales (0)
        // and stock removed (24) subtract.
        return position == 3 || position == 9 || position == 23;
    }

    // ----------------------------------------------------------------------------------------
    // Money and party ledger rows

    /**
     * One money account movement (payment_ledger): the amount is signed by the POSITION and added
     * to the account's balance.
     */
    private static void writeMoney(int account, String date, String time, String amount, String timestamp, String sysDate,
            String phone, String remark, String prefix, String number, int position, String billType, String expenseId) {
        // The absolute value is taken first, so the sign comes from POSITION alone and a negative
        // amount text changes nothing.
        double value = Math.abs(parse(amount));
        // An empty amount text writes nothing, but "0" still writes a zero row.
        if (value == 0 && nz(amount).trim().isEmpty()) {
            return;
        }
        double signed = moneyIn(position) ? value : -value;
        ContentValues values = new ContentValues();
        values.put("keyid", account);
        putDates(values, date, time, sysDate);
        values.put("TIMESTAMP", timestamp);
        values.put("POSITION", position);
        values.put("AMOUNT", signed);
        values.put("PHONE", nz(phone));
        values.put("REMARK", nz(remark));
        values.put("PUREREMARK", nz(remark));
        values.put("prefix_id", nz(prefix));
        values.put("reference_id", nz(number));
        // Cast to int after parsing, so decimals are dropped and a blank bill type or category
        // stores 0.
        values.put("bill_type", (int) parse(billType));
        values.put("expense_id", (int) parse(expenseId));
        // The balance moves only after the ledger row was stored, so a failed insert leaves
        // BALANCE as it was.
        if (insert("payment_ledger", values) != -1) {
            exec("UPDATE payment_type_balance SET BALANCE=BALANCE+? WHERE keyid=?", signed, account);
        }
    }

    /**
     * One party account movement (contact_ledger): the amount is signed by the POSITION and added
     * to the party's balance. Payments keep their amount as credit_remaining until linked to bills;
     * addPaymentIn and addPaymentOut then set it to what the payment's own linked bills leave (extra).
     */
    private static void writeCredit(String date, String time, String amount, String phone, String timestamp, int account,
            String sysDate, String remark, String prefix, String number, int position, String billType, String expenseId,
            Double discount) {
        double value = Math.abs(parse(amount));
        // Without a party there is no party row; cash entries without a party only reach
        // payment_ledger.
        if (nz(phone).isEmpty() || (value == 0 && nz(amount).trim().isEmpty())) {
            return;
        }
        // See partyOwes: a sale or payment out lowers the balance, a purchase or payment in raises
        // it.
        double signed = partyOwes(position) ? -value : value;
        ContentValues values = new ContentValues();
        values.put("PHONE", phone);
        putDates(values, date, time, sysDate);
        values.put("TIMESTAMP", timestamp);
        values.put("POSITION", position);
        values.put("AMOUNT", signed);
        values.put("PAYMENTTYPE", account);
        values.put("PUREREMARK", nz(remark));
        values.put("prefix_id", nz(prefix));
        values.put("reference_id", nz(number));
        values.put("bill_type", (int) parse(billType));
        values.put("expense_id", (int) parse(expenseId));
        // Payments (16 and 17) start fully unlinked, with credit_remaining equal to their amount;
        // all other rows store 0.
        values.put("credit_remaining", position == 16 || position == 17 ? value : 0);
        values.put("discount_amt", discount == null ? 0 : discount);
        // CURRENTBALANCE changes only when the ledger row was stored.
        if (insert("contact_ledger", values) != -1) {
            exec("UPDATE party_list SET CURRENTBALANCE=CURRENTBALANCE+? WHERE PHONE=?", signed, phone);
        }
    }

    /** Deletes the money rows of an entry, taking their amounts off the account balances. */
    private static void removeMoney(String timestamp, String extraCondition) {
        // Balances are reversed row by row from the signed stored amounts. Example: a row of -300
        // on keyid 2 adds 300 back to that account.
        try (Cursor c = query("SELECT keyid,AMOUNT FROM payment_ledger WHERE TIMESTAMP=?" + extraCondition, timestamp)) {
            while (c.moveToNext()) {
                exec("UPDATE payment_type_balance SET BALANCE=BALANCE-? WHERE keyid=?", c.getDouble(1), c.getInt(0));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "removeMoney", e);
        }
        // extraCondition is appended to both the SELECT and the DELETE, so the rows deleted are
        // the rows reversed; it must start with AND when not empty.
        exec("DELETE FROM payment_ledger WHERE TIMESTAMP=?" + extraCondition, timestamp);
    }

    /** Deletes the party rows of an entry, taking their amounts off the party balances. */
    private static void removeCredit(String timestamp, String extraCondition) {
        // Each row's amount comes off its own party's balance, so an entry touching several
        // parties is reversed for each.
        try (Cursor c = query("SELECT PHONE,AMOUNT FROM contact_ledger WHERE TIMESTAMP=?" + extraCondition, timestamp)) {
            while (c.moveToNext()) {
                exec("UPDATE party_list SET CURRENTBALANCE=CURRENTBALANCE-? WHERE PHONE=?", c.getDouble(1), str(c, 0));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "removeCredit", e);
        }
        // Deleted after reversal with the same condition, so no row is deleted without its balance
        // having been corrected.
        exec("DELETE FROM contact_ledger WHERE TIMESTAMP=?" + extraCondition, timestamp);
    }

    // Money account rows: (account, date, time, amount, timestamp, sysDate, party, remark, prefix,
    // number, POSITION, bill type, expense category)

    public void saveInvoiceEntry(int account, String date, String time, String amount, String timestamp, String sysDate,
            String phone, String remark, String prefix, String number, int position, String billType, String expenseId) {
        // saveInvoiceEntry, insertTransaction, insertPayment, insertPaymentEntry, addPayment and
        // the two static account methods all hand their arguments to writeMoney unchanged.
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    public void insertTransaction(int account, String date, String time, String amount, String timestamp, String sysDate,
            String phone, String remark, String prefix, String number, int position, String billType, String expenseId) {
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    public void insertPayment(int account, String date, String time, String amount, String timestamp, String sysDate,
            String phone, String remark, String prefix, String number, int position, String billType, String expenseId) {
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    public void insertPaymentEntry(int account, String date, String time, String amount, String timestamp, String sysDate,
            String phone, String remark, String prefix, String number, int position, String billType, String expenseId) {
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    public void addPayment(int account, String date, String time, String amount, String timestamp, String sysDate,
            String phone, String remark, String prefix, String number, int position, String billType, String expenseId) {
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    /** Replaces the money row of an edited entry on this account. */
    public void updatePayment(int account, String date, String time, String amount, String timestamp, String sysDate,
            String phone, String remark, String prefix, String number, int position, String billType, String expenseId) {
        // Only this account's rows of the entry are reversed and removed, so the other side of a
        // transfer under the same timestamp stays.
        removeMoney(timestamp, " AND keyid=" + account);
        // The new row is then written with its own balance change, so an edit from 300 to 500
        // moves the balance by 200 in total.
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    public static void addAccountTransactionIn(int account, String date, String time, String amount, String timestamp,
            String sysDate, String phone, String remark, String prefix, String number, int position, String billType,
            String expenseId) {
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    public static void addAccountTransactionOut(int account, String date, String time, String amount, String timestamp,
            String sysDate, String phone, String remark, String prefix, String number, int position, String billType,
            String expenseId) {
        writeMoney(account, date, time, amount, timestamp, sysDate, phone, remark, prefix, number, position, billType, expenseId);
    }

    // Party account rows: (date, time, amount, party, timestamp, account, sysDate, remark, prefix,
    // number, POSITION, bill type, extra, expense category, discount)

    public void saveCreditEntry(String date, String time, String amount, String phone, String timestamp, int account,
            String sysDate, String remark, String prefix, String number, int position, String billType, String extra,
            String expenseId, Double discount) {
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
    }

    public void insertCreditPayment(String date, String time, String amount, String phone, String timestamp, int account,
            String sysDate, String remark, String prefix, String number, int position, String billType, String extra,
            String expenseId, Double discount) {
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
    }

    public void addCreditPayment(String date, String time, String amount, String phone, String timestamp, int account,
            String sysDate, String remark, String prefix, String number, int position, String billType, String extra,
            String expenseId, Double discount) {
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
    }

    public static void addPaymentOut(String date, String time, String amount, String phone, String timestamp, int account,
            String sysDate, String remark, String prefix, String number, int position, String billType, String extra,
            String expenseId, Double discount) {
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
        // Replaces the credit_remaining that writeCredit set with what extra says is left after
        // the payment's linked bills; a blank extra stores 0.
        exec("UPDATE contact_ledger SET credit_remaining=? WHERE TIMESTAMP=? AND POSITION=?", parse(extra), timestamp, position);
    }

    // The same with an unused text before the amount.

    public void insertCreditTransaction(String date, String time, String unused, String amount, String phone, String timestamp,
            int account, String sysDate, String remark, String prefix, String number, int position, String billType,
            String extra, String expenseId, Double discount) {
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
    }

    public void insertDatedEntry(String date, String time, String unused, String amount, String phone, String timestamp,
            int account, String sysDate, String remark, String prefix, String number, int position, String billType,
            String extra, String expenseId, Double discount) {
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
    }

    public static void addPaymentIn(String date, String time, String unused, String amount, String phone, String timestamp,
            int account, String sysDate, String remark, String prefix, String number, int position, String billType,
            String extra, String expenseId, Double discount) {
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
        // Same replacement as addPaymentOut: credit_remaining becomes the parsed extra for this
        // payment's row.
        exec("UPDATE contact_ledger SET credit_remaining=? WHERE TIMESTAMP=? AND POSITION=?", parse(extra), timestamp, position);
    }

    /** Replaces the party row of an edited entry. */
    public void updateCreditPayment(String date, String time, String unused, String amount, String phone, String timestamp,
            int account, String sysDate, String remark, String prefix, String number, int position, String billType,
            String extra, String expenseId, Double discount) {
        // All party rows of this timestamp are reversed and removed first, so a party changed
        // during the edit loses the old amount and the new party receives the new one.
        removeCredit(timestamp, "");
        writeCredit(date, time, amount, phone, timestamp, account, sysDate, remark, prefix, number, position, billType, expenseId, discount);
    }

    /**
     * Deletes a payment in or out (timestamp) with its money and party rows; with unlink the bills
     * it settled get their received amounts back.
     */
    public static boolean removeTransaction(Context context, String timestamp, boolean unlink) {
        if (unlink) {
            // Each link row names the bill or old payment it settled, the amount it settled and
            // that entry's POSITION.
            try (Cursor c = query("SELECT trasnsaction_stamp,amount_received,POSITION FROM linked_transactions WHERE payment_stamp=?", timestamp)) {
                while (c.moveToNext()) {
                    double received = parse(str(c, 1));
                    // A linked old payment (16 or 17) gets its amount back in credit_remaining on
                    // its party row, any other entry on its bill header.
                    if (c.getInt(2) == 16 || c.getInt(2) == 17) {
                        exec("UPDATE contact_ledger SET credit_remaining=credit_remaining+? WHERE TIMESTAMP=?", received, str(c, 0));
                    } else {
                        // The bill's fully-paid date is cleared as well. Example: a bill with 200
                        // left that took 300 from this payment shows 500 left.
                        exec("UPDATE transaction_list SET credit_remaining=credit_remaining+?,sys_full_paid='' WHERE TIMESTAMP=?", received, str(c, 0));
                    }
                }
            } catch (Exception e) {
                Log.e("DatabaseHelper", "removeTransaction", e);
                // Returns before the links, money and party rows are deleted.
                return false;
            }
            // The links go only after every linked entry got its amount back.
            exec("DELETE FROM linked_transactions WHERE payment_stamp=?", timestamp);
        }
        // Money and party rows are reversed and deleted before the header; the result reports only
        // the final DELETE.
        removeMoney(timestamp, "");
        removeCredit(timestamp, "");
        return exec("DELETE FROM transaction_list WHERE TIMESTAMP=?", timestamp);
    }

    // ----------------------------------------------------------------------------------------
    // Bill headers (transaction_list)

    /** Writes a bill header, replacing an earlier header with the same TIMESTAMP and POSITION. */
    private static void writeHeader(ContentValues values) {
        // Deleting by TIMESTAMP and POSITION first makes saving an edited bill replace its header
        // instead of adding a second one.
        exec("DELETE FROM transaction_list WHERE TIMESTAMP=? AND POSITION=?", values.getAsString("TIMESTAMP"), values.getAsInteger("POSITION"));
        // The business bill type cached at open is stamped on every header, so later changes to
        // the business type leave saved bills as they were.
        values.put("business_bill_type", billType);
        insert("transaction_list", values);
        if (values.containsKey("REVERSE")) {
            // The reverse-charge flag is copied to every line with this timestamp, including lines
            // written before the header.
            exec("UPDATE transaction_item_list SET REVERSE=? WHERE TIMESTAMP=?", values.getAsInteger("REVERSE"), values.getAsString("TIMESTAMP"));
        }
    }

    private static ContentValues header(int position, String timestamp, String date, String time, String sysDate, String prefix,
            String number, String phone, String total) {
        // Common header columns; putDates fills DATE, TIME and SYSDATE from whatever forms the
        // screen passed.
        ContentValues values = new ContentValues();
        values.put("POSITION", position);
        values.put("TIMESTAMP", timestamp);
        putDates(values, date, time, sysDate);
        values.put("prefix_id", nz(prefix));
        values.put("reference_id", nz(number));
        values.put("PHONE", nz(phone));
        // TOTAL is parsed from text, so a blank total stores 0.
        values.put("TOTAL", parse(total));
        return values;
    }

    /** The screens pass the two halves of the tax in cgst and sgst and the whole tax in igst. */
    private static void putTaxes(ContentValues values, String taxable, String cgst, String sgst, String igst, String cess,
            boolean interState, int type) {
        values.put("AMOUNT", parse(taxable));
        // Intra-state bills keep CGST and SGST and store 0 IGST, inter-state bills the other way
        // round, whatever the screen passed. Example: cgst 9, sgst 9 and igst 18 give 9, 9, 0
        // within the state and 0, 0, 18 across states.
        values.put("CGST", interState ? 0 : parse(cgst));
        values.put("SGST", interState ? 0 : parse(sgst));
        values.put("IGST", interState ? parse(igst) : 0);
        values.put("CESS", parse(cess));
        values.put("IGST_FLAG", interState ? "1" : "0");
        values.put("bill_type", type);
        // is_None is 1 only for bill type 2, the type without GST.
        values.put("is_None", type == 2 ? 1 : 0);
    }

    private static void putPayment(ContentValues values, int account, String paid, int account2, String paid2, String credit) {
        values.put("PAYMENTTYPE", account);
        values.put("PAID", nz(paid));
        values.put("PAYMENTTYPE2", account2);
        values.put("PAID2", nz(paid2));
        // credit_remaining keeps the unpaid amount without its sign.
        values.put("credit_remaining", Math.abs(parse(credit)));
    }

    private static void putExtras(ContentValues values, String state, int statePosition, String c1, String c2, String c3,
            String dueDate, String dueSysDate, String roundOff) {
        values.put("STATE", nz(state));
        values.put("state_position", statePosition);
        // Charges are parsed from text; a blank charge stores 0, which BILL_COLUMNS and
        // ORDER_COLUMNS read back as "".
        values.put("C1", parse(c1));
        values.put("C2", parse(c2));
        values.put("C3", parse(c3));
        values.put("DUE_DATE", nz(dueDate));
        // Stored as yyyy-MM-dd so DUE_BILLS can count days with julianday; an unreadable due date
        // stores "", which DUE_BILLS leaves out.
        values.put("due_sysdate", sysDateOf(dueSysDate));
        values.put("ROUND_OFF", nz(roundOff));
        // round_off_state is 1 whenever any round-off text was given, 0 for a blank or null one.
        values.put("round_off_state", nz(roundOff).isEmpty() ? 0 : 1);
    }

    /** Header of an income or expense entry. */
    public static void insertTransaction(String date, String time, String total, String prefix, String number, String timestamp,
            int position, String remark, String phone, int account, String sysDate, String taxable, String cgst, String sgst,
            String igst, String cess, boolean interState, int type, String state, String c1, String c2, String c3, String paid,
            int account2, String paid2, String credit, String dueDate, String dueSysDate, String roundOff, int expenseId,
            int partyBillType, int statePosition) {
        ContentValues values = header(position, timestamp, date, time, sysDate, prefix, number, phone, total);
        values.put("REMARK", nz(remark));
        putTaxes(values, taxable, cgst, sgst, igst, cess, interState, type);
        putExtras(values, state, statePosition, c1, c2, c3, dueDate, dueSysDate, roundOff);
        putPayment(values, account, paid, account2, paid2, credit);
        // The category id links this header to other_categories for titles and reports.
        values.put("expense_id", expenseId);
        values.put("party_bill_type", partyBillType);
        // writeHeader replaces an earlier header of this timestamp and POSITION.
        writeHeader(values);
    }

    /** Header of a purchase or debit note; reverse marks reverse charge. */
    public void insertTransaction(String date, String time, String total, String prefix, String number, String timestamp,
            int position, String remark, String phone, int account, String sysDate, String taxable, String cgst, String sgst,
            String igst, String cess, boolean interState, int type, String state, String c1, String c2, String c3, String paid,
            int account2, String paid2, String credit, String dueDate, String dueSysDate, int reverse, String roundOff,
            int partyBillType, int statePosition, String description, String receiver) {
        ContentValues values = header(position, timestamp, date, time, sysDate, prefix, number, phone, total);
        values.put("REMARK", nz(remark));
        values.put("DESCRIPTION", nz(description));
        values.put("RECEIVER", nz(receiver));
        putTaxes(values, taxable, cgst, sgst, igst, cess, interState, type);
        putExtras(values, state, statePosition, c1, c2, c3, dueDate, dueSysDate, roundOff);
        putPayment(values, account, paid, account2, paid2, credit);
        values.put("party_bill_type", partyBillType);
        // Stored on the header, and writeHeader copies it to the lines of the same timestamp.
        values.put("REVERSE", reverse);
        writeHeader(values);
    }

    /** Header of a GST sale. */
    public void saveFullSale(String date, String time, boolean interState, String taxable, String cgst, String sgst, String igst,
            String cess, String total, String prefix, String number, String timestamp, int position, String remark, String phone,
            int account, String paid, int account2, String paid2, String sysDate, String state, int type, String c1, String c2,
            String c3, String credit, String dueDate, String dueSysDate, String roundOff, int partyId, int statePosition,
            String description, String receiver) {
        ContentValues values = header(position, timestamp, date, time, sysDate, prefix, number, phone, total);
        values.put("REMARK", nz(remark));
        values.put("DESCRIPTION", nz(description));
        values.put("RECEIVER", nz(receiver));
        putTaxes(values, taxable, cgst, sgst, igst, cess, interState, type);
        putExtras(values, state, statePosition, c1, c2, c3, dueDate, dueSysDate, roundOff);
        putPayment(values, account, paid, account2, paid2, credit);
        // partyId is stored on the header as given.
        values.put("party_id", partyId);
        writeHeader(values);
    }

    /** Header of a sale without GST. */
    public void saveSimpleSale(String date, String time, String taxable, String total, String prefix, String number, String timestamp,
            int position, String remark, String phone, int account, String paid, int account2, String paid2, String sysDate,
            String state, int type, String c1, String c2, String c3, String credit, String dueDate, String dueSysDate,
            String roundOff, int partyId, int statePosition, String description, String receiver) {
        // Passes zero taxes as text and interState false, so putTaxes stores 0 in CGST, SGST, IGST
        // and CESS.
        saveFullSale(date, time, false, taxable, "0", "0", "0", "0", total, prefix, number, timestamp, position, remark, phone,
                account, paid, account2, paid2, sysDate, state, type, c1, c2, c3, credit, dueDate, dueSysDate, roundOff, partyId,
                statePosition, description, receiver);
    }

    /** Header of a GST credit note: remark is the short remark, fullRemark the long one. */
    public void saveTaxInvoice(String date, String time, boolean interState, String taxable, String cgst, String sgst, String igst,
            String cess, String total, String prefix, String number, String timestamp, int position, String remark, String phone,
            int account, String paid, int account2, String paid2, String sysDate, String state, int type, String c1, String c2,
            String c3, String credit, String dueDate, String dueSysDate, String roundOff, int roundOffState, int statePosition,
            String description, String fullRemark) {
        // The long remark goes to REMARK, the short remark to DESCRIPTION and description to
        // RECEIVER, and party id -1 is stored.
        saveFullSale(date, time, interState, taxable, cgst, sgst, igst, cess, total, prefix, number, timestamp, position,
                fullRemark, phone, account, paid, account2, paid2, sysDate, state, type, c1, c2, c3, credit, dueDate, dueSysDate,
                roundOff, -1, statePosition, remark, description);
    }

    /** Header of a credit note without GST. */
    public void saveInvoice(String date, String time, String taxable, String total, String prefix, String number, String timestamp,
            int position, String remark, String phone, int account, String paid, int account2, String paid2, String sysDate,
            String state, int type, String c1, String c2, String c3, String credit, String dueDate, String dueSysDate,
            String roundOff, int roundOffState, int statePosition, String description, String fullRemark) {
        // Zero taxes and interState false, then saveTaxInvoice maps the remarks as above.
        saveTaxInvoice(date, time, false, taxable, "0", "0", "0", "0", total, prefix, number, timestamp, position, remark, phone,
                account, paid, account2, paid2, sysDate, state, type, c1, c2, c3, credit, dueDate, dueSysDate, roundOff,
                roundOffState, statePosition, description, fullRemark);
    }

    /** Header of a quotation, proforma, order or delivery note. */
    public void saveTransaction(String index, String receiver, String deliveredBy, String title1, String title2, String title3,
            String value1, String value2, String value3, String interState, String timestamp, String date, String time,
            int position, String prefix, String number, String phone, String state, String c1, String c2, String c3, int type,
            String sysDate, String remark, String roundOff, String discount, String total, int count, int statePosition) {
        // No payment columns are written and the due date is left blank, so these entries never
        // appear among due bills.
        ContentValues values = header(position, timestamp, date, time, sysDate, prefix, number, phone, total);
        values.put("DESCRIPTION", nz(index));
        values.put("RECEIVER", nz(receiver));
        values.put("DELIVERED_BY", nz(deliveredBy));
        values.put("H1", nz(title1));
        values.put("H2", nz(title2));
        values.put("H3", nz(title3));
        values.put("T1", nz(value1));
        values.put("T2", nz(value2));
        values.put("T3", nz(value3));
        // Only the text "1" marks an inter-state order; anything else, null included, stores "0".
        values.put("IGST_FLAG", "1".equals(interState) ? "1" : "0");
        values.put("bill_type", type);
        values.put("REMARK", nz(remark));
        // DISCOUNT is stored as the text passed, not parsed.
        values.put("DISCOUNT", nz(discount));
        putExtras(values, state, statePosition, c1, c2, c3, "", "", roundOff);
        writeHeader(values);
    }

    public static void insertPurchaseOrder(String index, String receiver, String deliveredBy, String title1, String title2,
            String title3, String value1, String value2, String value3, String interState, String timestamp, String date,
            String time, int position, String prefix, String number, String phone, String state, String c1, String c2, String c3,
            int type, String sysDate, String remark, String roundOff, String igst, String total, int count, int statePosition) {
        // Runs through App.getDatabase() because saveTransaction is an instance method and this
        // one is static.
        App.getDatabase().saveTransaction(index, receiver, deliveredBy, title1, title2, title3, value1, value2, value3, interState,
                timestamp, date, time, position, prefix, number, phone, state, c1, c2, c3, type, sysDate, remark, roundOff, igst,
                total, count, statePosition);
    }

    /** Stores the three extra field titles and values and the IGST flag ("1") of a bill. */
    public static void insertCustomFields(String title1, String title2, String title3, String value1, String value2, String value3,
            String interState, String timestamp) {
        // Updates every header with this timestamp; the interState text "1" stores "1", anything
        // else "0".
        exec("UPDATE transaction_list SET H1=?,H2=?,H3=?,T1=?,T2=?,T3=?,IGST_FLAG=? WHERE TIMESTAMP=?",
                nz(title1), nz(title2), nz(title3), nz(value1), nz(value2), nz(value3), "1".equals(interState) ? "1" : "0", timestamp);
    }

    public void saveOptions(String title1, String title2, String title3, String value1, String value2, String value3,
            String interState, String timestamp) {
        insertCustomFields(title1, title2, title3, value1, value2, value3, interState, timestamp);
    }

    public void saveCustomFields(String title1, String title2, String title3, String value1, String value2, String value3,
            String interState, String timestamp) {
        insertCustomFields(title1, title2, title3, value1, value2, value3, interState, timestamp);
    }

    public void insertSummary(String title1, String title2, String title3, String value1, String value2, String value3,
            String interState, String timestamp) {
        insertCustomFields(title1, title2, title3, value1, value2, value3, interState, timestamp);
    }

    // ----------------------------------------------------------------------------------------
    // Bill lines (transaction_item_list)

    private static void writeLine(String date, String time, double rate, String timestamp, int position, String sysDate,
            String phone, double cgst, double sgst, double igst, double cess, double total, String prefix, String number,
            String state, int type, double taxable, int expenseId, int reverse, CartItem item) {
        ContentValues values = new ContentValues();
        values.put("TIMESTAMP", timestamp);
        putDates(values, date, time, sysDate);
        values.put("POSITION", position);
        values.put("PHONE", nz(phone));
        // firstOf takes the first non-empty of the CartItem's serial fields, and the same for the
        // name.
        values.put("SNO", firstOf(item.itemId, item.sno, item.serialNo));
        values.put("NAME", firstOf(item.name, item.itemName, item.productName));
        values.put("QTY", item.quantity == null ? 0 : item.quantity);
        values.put("PRICE", rate);
        // MAINPRICE is the item's own price, with the line rate standing in when it has none.
        values.put("MAINPRICE", item.price == null ? rate : item.price);
        values.put("COST", item.cost == null ? item.purchasePrice : item.cost);
        // The discount percentage wins when set; otherwise the plain discount value is stored.
        values.put("DISCOUNT", item.discountPercent == null ? item.discount : item.discountPercent);
        // A taxRate other than 0 wins over gstRate; with both missing 0 is stored.
        values.put("GSTPERCENT", item.taxRate != 0 ? item.taxRate : (item.gstRate == null ? 0 : item.gstRate));
        values.put("CESSPERCENT", num(item.cessPercent));
        values.put("HSN", firstOf(item.hsn, item.hsnCode, ""));
        values.put("CGST", cgst);
        values.put("SGST", sgst);
        values.put("IGST", igst);
        values.put("CESS", cess);
        values.put("TOTAL", total);
        values.put("AMOUNT", taxable);
        // A nonzero expenseId, the income or expense category, replaces the item's category, which
        // itemRecords relies on when naming categories of lines.
        values.put("category_id", expenseId != 0 ? expenseId : item.categoryId);
        values.put("bill_type", type);
        values.put("prefix_id", nz(prefix));
        values.put("reference_id", nz(number));
        values.put("STATE", nz(state));
        values.put("REVERSE", reverse);
        values.put("UNIT_POSITION", item.unitPosition);
        values.put("PRIMARY_UNIT", firstOf(item.primaryUnit, item.unitName1, item.unit));
        values.put("SECONDARY_UNIT", firstOf(item.secondaryUnit, item.unitName2, ""));
        // A missing conversion rate stores 1 so converted quantities stay unchanged.
        values.put("CONVERSION_RATE", item.conversionRate == null ? 1 : item.conversionRate);
        values.put("itc_applicable", item.itcApplicable);
        String[] custom = {item.custom1, item.custom2, item.custom3, item.custom4, item.custom5, item.custom6, item.custom7,
                item.custom8, item.custom9, item.custom10};
        // The ten custom values go to custom_1 to custom_10 in order, null stored as "".
        for (int i = 0; i < custom.length; i++) {
            values.put("custom_" + (i + 1), nz(custom[i]));
        }
        // A failed insert is only logged; the header and other lines are not touched.
        insert("transaction_item_list", values);
    }

    private static String firstOf(String a, String b, String c) {
        // Example: firstOf("", null, "X") gives "X"; when all three are empty or null the result
        // is "".
        if (!nz(a).isEmpty()) {
            return a;
        }
        return !nz(b).isEmpty() ? b : nz(c);
    }

    private static double num(Double value) {
        // Unboxes a possibly null Double, treating null as 0.
        return value == null ? 0 : value;
    }

    /** A line of an income or expense entry; taxes come as text. */
    public static void insertTransactionItem(String date, String time, Double rate, String timestamp, int position, String sysDate,
            String phone, String cgst, String sgst, String igst, String cess, String total, String prefix, String number,
            String state, int type, Double taxable, int expenseId, CartItem item) {
        // Taxes and total come as text and are parsed, blank giving 0; expenseId sets the line's
        // category.
        writeLine(date, time, num(rate), timestamp, position, sysDate, phone, parse(cgst), parse(sgst), parse(igst), parse(cess),
                parse(total), prefix, number, state, type, num(taxable), expenseId, 0, item);
    }

    /** A sale line; Sale passes SGST before CGST. */
    public void saveSaleLine(String date, String time, Double rate, String timestamp, int position, String sysDate, String phone,
            Double sgst, Double cgst, Double igst, Double cess, Double total, String prefix, String number, String state, int type,
            Double taxable, CartItem item) {
        // Arguments are passed by name, so the SGST-first order of the caller still stores each
        // tax in its own column.
        writeLine(date, time, num(rate), timestamp, position, sysDate, phone, num(cgst), num(sgst), num(igst), num(cess), num(total),
                prefix, number, state, type, num(taxable), 0, 0, item);
    }

    public void saveInvoiceItem(String date, String time, Double rate, String timestamp, int position, String sysDate, String phone,
            Double cgst, Double sgst, Double igst, Double cess, Double total, String prefix, String number, String state, int type,
            Double taxable, CartItem item) {
        writeLine(date, time, num(rate), timestamp, position, sysDate, phone, num(cgst), num(sgst), num(igst), num(cess), num(total),
                prefix, number, state, type, num(taxable), 0, 0, item);
    }

    public void insertItemRow(String date, String time, Double rate, String timestamp, int position, String sysDate, String phone,
            Double cgst, Double sgst, Double igst, Double cess, Double total, String prefix, String number, String state, int type,
            int reverse, Double taxable, CartItem item) {
        // The only line writer that stores a reverse-charge flag from the caller; the others store
        // 0.
        writeLine(date, time, num(rate), timestamp, position, sysDate, phone, num(cgst), num(sgst), num(igst), num(cess), num(total),
                prefix, number, state, type, num(taxable), 0, reverse, item);
    }

    /** Remembers the rate of a line, per primary unit, as the item's price (sale side) or cost. */
    public static void updateStock(String sno, Double rate, CartItem item, boolean saleSide) {
        // The serial comes from sno, else the item's own id fields.
        String serial = firstOf(sno, item.itemId, item.sno);
        // A null or zero rate leaves the stored price alone.
        if (rate != null && rate != 0) {
            // A rate entered in the secondary unit is multiplied by conversionFactor first: rate
            // 10 with factor 12 stores 120. The WHERE also matches an item whose NAME equals the
            // serial text.
            exec("UPDATE product_list SET " + (saleSide ? "PRICE" : "COST") + "=? WHERE SNO=? OR NAME=?",
                    item.unitPosition == 1 ? rate * num(item.conversionFactor) : rate, serial, serial);
        }
    }

    public void insertStockLog(String sno, Double rate, CartItem item, boolean saleSide) {
        updateStock(sno, rate, item, saleSide);
    }

    // ----------------------------------------------------------------------------------------
    // Stock movements (product_ledger)

    private static void writeStock(Double quantity, String sno, int position, String timestamp, String phone, String remark,
            Double rate, String date, String time, String sysDate, String prefix, String number, String type, int unitPosition,
            Double conversion, String primaryUnit, String secondaryUnit) {
        // A null quantity counts as 0.
        double qty = num(quantity);
        if (position != 22) {
            // Opening rows (22) keep the sign given, so negative opening stock is possible; every
            // other code is signed by stockIn, whatever sign the caller passed.
            qty = stockIn(position) ? Math.abs(qty) : -Math.abs(qty);
        }
        ContentValues values = new ContentValues();
        values.put("SNO", sno);
        putDates(values, date, time, sysDate);
        values.put("TIMESTAMP", timestamp);
        values.put("POSITION", position);
        values.put("AMOUNT", qty);
        // The value is unsigned. Example: 2 entered in the secondary unit at rate 50 with
        // conversion 12 stores 1200; in the primary unit 100.
        values.put("BALANCE", Math.abs(qty) * num(rate) * (unitPosition == 1 ? num(conversion) : 1));
        // PRICE is kept as formatNumber text, like the opening rows.
        values.put("PRICE", formatNumber(num(rate)));
        values.put("PHONE", nz(phone));
        values.put("REMARK", nz(remark));
        values.put("PUREREMARK", nz(remark));
        values.put("prefix_id", nz(prefix));
        values.put("reference_id", nz(number));
        values.put("bill_type", (int) parse(type));
        values.put("UNIT_POSITION", unitPosition);
        values.put("CONVERSION_RATE", conversion == null ? 1 : conversion);
        values.put("PRIMARY_UNIT", nz(primaryUnit));
        values.put("SECONDARY_UNIT", nz(secondaryUnit));
        // The item's category is looked up at write time, one query per line; a missing item
        // stores 0.
        values.put("category_id", number("SELECT category_id FROM product_list WHERE SNO=?", sno));
        insert("product_ledger", values);
    }

    /** Stock row of a sale line; rowIndex is the line's place in the cart. */
    public void saveItemEntry(Double quantity, String sno, int rowIndex, int position, String timestamp, String phone, String remark,
            Double rate, String dateTime, String sysDate, String prefix, String number, String type, int unitPosition,
            Double conversion, String primaryUnit, String secondaryUnit) {
        // The whole dateTime goes in as the date with an empty time, so putDates takes the time
        // from the text after the date.
        writeStock(quantity, sno, position, timestamp, phone, remark, rate, dateTime, "", sysDate, prefix, number, type,
                unitPosition, conversion, primaryUnit, secondaryUnit);
    }

    public void saveStockEntry(Double quantity, String sno, int stockType, int position, String timestamp, String phone, String remark,
            Double rate, String dateTime, String sysDate, String prefix, String number, String type, int unitPosition,
            Double conversion, String primaryUnit, String secondaryUnit) {
        // Same write as saveItemEntry; stockType is not stored.
        writeStock(quantity, sno, position, timestamp, phone, remark, rate, dateTime, "", sysDate, prefix, number, type,
                unitPosition, conversion, primaryUnit, secondaryUnit);
    }

    public void insertItemDetail(Double quantity, String sno, int stockType, int position, String timestamp, String phone, String remark,
            Double rate, String dateTime, String sysDate, String prefix, String number, String type, int unitPosition,
            Double conversion, String primaryUnit, String secondaryUnit) {
        writeStock(quantity, sno, position, timestamp, phone, remark, rate, dateTime, "", sysDate, prefix, number, type,
                unitPosition, conversion, primaryUnit, secondaryUnit);
    }

    public void insertItemLine(Double quantity, String sno, int stockType, int position, String timestamp, String phone, String remark,
            Double rate, String dateTime, String sysDate, String prefix, String number, String type, int unitPosition,
            Double conversion, String primaryUnit, String secondaryUnit) {
        writeStock(quantity, sno, position, timestamp, phone, remark, rate, dateTime, "", sysDate, prefix, number, type,
                unitPosition, conversion, primaryUnit, secondaryUnit);
    }

    /** Stock added by hand (POSITION 23). */
    public void addStock(Double quantity, String sno, int categoryIndex, int position, String timestamp, String phone, String remark,
            Double price, String date, String time, String prefix, String number, String type, int unitPosition, Double conversion,
            String primaryUnit, String secondaryUnit) {
        // date is passed both as display date and as sys date, so putDates handles either form.
        writeStock(quantity, sno, position, timestamp, phone, remark, price, date, time, date, prefix, number, type, unitPosition,
                conversion, primaryUnit, secondaryUnit);
    }

    /** Stock removed by hand (POSITION 24). */
    public void lessStock(Double quantity, String sno, int categoryIndex, int position, String timestamp, String phone, String remark,
            Double price, String date, String time, String prefix, String number, String type, int unitPosition, Double conversion,
            String primaryUnit, String secondaryUnit) {
        // Signed negative by writeStock, since 24 is not a stock-in code.
        writeStock(quantity, sno, position, timestamp, phone, remark, price, date, time, date, prefix, number, type, unitPosition,
                conversion, primaryUnit, secondaryUnit);
    }

    /** Opening stock entered on the stock ledger (POSITION 22, may be negative). */
    public void addOpeningStock(String sno, Double quantity, Double price, String timestamp, String date, String time, int categoryIndex) {
        // putDates only normalizes the date and time here; the parts are joined back into
        // "dd/MMM/yyyy hh:mm a" for insertProductOpeningStock to split again.
        ContentValues values = new ContentValues();
        putDates(values, date, time, date);
        // A null quantity or price becomes 0, and the category is looked up from the item.
        insertProductOpeningStock(sno, num(quantity), num(price), timestamp, values.getAsString("DATE") + " " + values.getAsString("TIME"),
                values.getAsString("SYSDATE"), number("SELECT category_id FROM product_list WHERE SNO=?", sno));
    }

    /** Removes the stock rows of one entry before it is written again. */
    public void deleteStockTransaction(String timestamp) {
        // Limited to the item InvoiceHelper.pendingReference, so other items' rows under the same
        // timestamp stay.
        exec("DELETE FROM product_ledger WHERE TIMESTAMP=? AND SNO=?", timestamp, InvoiceHelper.pendingReference);
    }

    // ----------------------------------------------------------------------------------------
    // Saved bills, read back by column number

    /**
     * Columns of a saved bill in the order the edit screens read them: 0 prefix, 1 date, 2 party,
     * 3 state, 4/5 first account and amount, 6/7 second account and amount, 8 short remark,
     * 9 index, 10 remark, 11-13 field titles, 14-16 field values, 17 IGST flag, 18 credit,
     * 19-21 charges, 22 number, 23/24 due date shown and stored, 25 round off, 26 expense
     * category, 27 stored date.
     */
    private static final String BILL_COLUMNS = "prefix_id,DATE,PHONE,STATE,PAYMENTTYPE,PAID,"
            + "CASE WHEN PAYMENTTYPE2=0 AND PAID2='' THEN '' ELSE PAYMENTTYPE2 END,PAID2,DESCRIPTION,RECEIVER,REMARK,"
            + "H1,H2,H3,T1,T2,T3,IGST_FLAG,credit_remaining,"
            + "CASE WHEN C1=0 THEN '' ELSE C1 END,CASE WHEN C2=0 THEN '' ELSE C2 END,CASE WHEN C3=0 THEN '' ELSE C3 END,"
            + "reference_id,DUE_DATE,due_sysdate,ROUND_OFF,expense_id,SYSDATE,TOTAL,TIMESTAMP,POSITION,state_position";

    /**
     * Columns of a saved quotation or order: 0 prefix, 1 date, 2 party, 3-5 field titles,
     * 6-8 field values, 9 IGST flag, 10 index, 11 receiver, 12 delivered by, 13-15 charges,
     * 16 state, 17 remark, 18 number, 19 round off, 20 stored date.
     */
    private static final String ORDER_COLUMNS = "prefix_id,DATE,PHONE,H1,H2,H3,T1,T2,T3,IGST_FLAG,DESCRIPTION,RECEIVER,"
            + "DELIVERED_BY,CASE WHEN C1=0 THEN '' ELSE C1 END,CASE WHEN C2=0 THEN '' ELSE C2 END,"
            + "CASE WHEN C3=0 THEN '' ELSE C3 END,STATE,REMARK,reference_id,ROUND_OFF,SYSDATE,TOTAL,DISCOUNT,bill_type,"
            + "POSITION,state_position,TIME,TIMESTAMP";

    private static ArrayList<String> savedRow(String columns, String timestamp) {
        // A missing bill gives an empty list from firstRow.
        ArrayList<String> row = firstRow("SELECT " + columns + " FROM transaction_list WHERE TIMESTAMP=?", timestamp);
        // A missing entry reads as empty columns rather than failing on get().
        if (row.isEmpty()) {
            // Counting by split works because no expression in the column lists contains a comma;
            // a missing bill gives 32 blanks for BILL_COLUMNS and 28 for ORDER_COLUMNS.
            for (int i = columns.split(",").length; i > 0; i--) {
                row.add("");
            }
        }
        return row;
    }

    public ArrayList<String> getSavedBillDetails(String timestamp) {
        // Beyond the indexes listed for BILL_COLUMNS, 28 to 31 hold TOTAL, TIMESTAMP, POSITION and
        // state_position.
        return savedRow(BILL_COLUMNS, timestamp);
    }

    public ArrayList<String> loadTransaction(String timestamp) {
        return savedRow(BILL_COLUMNS, timestamp);
    }

    public ArrayList<String> getBill(String timestamp) {
        return savedRow(BILL_COLUMNS, timestamp);
    }

    public ArrayList<String> getTransaction(String timestamp) {
        return savedRow(BILL_COLUMNS, timestamp);
    }

    public static ArrayList<String> getOrderDetails(String timestamp) {
        // Beyond the indexes listed for ORDER_COLUMNS, 21 to 27 hold TOTAL, DISCOUNT, bill_type,
        // POSITION, state_position, TIME and TIMESTAMP.
        return savedRow(ORDER_COLUMNS, timestamp);
    }

    public ArrayList<String> loadOrderRow(String timestamp) {
        return savedRow(ORDER_COLUMNS, timestamp);
    }

    public ArrayList<String> getSavedTransaction(String timestamp) {
        return savedRow(ORDER_COLUMNS, timestamp);
    }

    // ----------------------------------------------------------------------------------------
    // Carts

    /** Columns read into a CartItem by cartLines, in this order. */
    private static final String PRODUCT_LINE_COLUMNS = "SNO,NAME,PRICE,1,THUMBNAIL,category_id,gst_percent,hsn_code,"
            + "cess_percent,discount_percentage,COST,0,PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE,0,itc_applicable,PRICE,"
            + "price_secondary,custom_1,custom_2,custom_3,custom_4,custom_5,custom_6,custom_7,custom_8,custom_9,custom_10";
    /**
     * All four lists select 29 columns in the same order, which cartItem reads by index; literals
     * fill places a table has no column for, such as quantity 1 and unit position 0 for catalogue
     * items.
     */
    private static final String CART_LINE_COLUMNS = "SNO,NAME,PRICE,QTY,THUMBNAIL,category_id,GST,HSN,CESS,DISCOUNT,COST,"
            + "UNIT_POSITION,PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE,cost_discount,itc_applicable,price_primary,"
            + "price_secondary,custom_1,custom_2,custom_3,custom_4,custom_5,custom_6,custom_7,custom_8,custom_9,custom_10";
    /**
     * Order lines have no picture column, so '' fills the thumbnail place.
     */
    private static final String ORDER_LINE_COLUMNS = "SNO,NAME,MAINPRICE,QTY,'',category_id,GSTPERCENT,HSN,CESSPERCENT,"
            + "DISCOUNTPERCENT,COST,UNIT_POSITION,PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE,cost_discount,itc_applicable,"
            + "price_primary,price_secondary,custom_1,custom_2,custom_3,custom_4,custom_5,custom_6,custom_7,custom_8,custom_9,custom_10";
    /**
     * ABS(QTY) returns the quantity without sign, and MAINPRICE fills both the price and the
     * primary price place.
     */
    private static final String BILL_LINE_COLUMNS = "SNO,NAME,MAINPRICE,ABS(QTY),'',category_id,GSTPERCENT,HSN,CESSPERCENT,"
            + "DISCOUNT,COST,UNIT_POSITION,PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE,0,itc_applicable,MAINPRICE,0,"
            + "custom_1,custom_2,custom_3,custom_4,custom_5,custom_6,custom_7,custom_8,custom_9,custom_10";

    /** Reads cart lines from a query selecting one of the *_LINE_COLUMNS lists. */
    private static ArrayList<CartItem> cartLines(String sql, Object... values) {
        // One CartItem per row; an error keeps the lines read before it.
        ArrayList<CartItem> items = new ArrayList<>();
        try (Cursor c = query(sql, values)) {
            while (c.moveToNext()) {
                items.add(cartItem(c));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return items;
    }

    private static CartItem cartItem(Cursor c) {
        CartItem item = new CartItem();
        // Index 0 is the item serial in every column list.
        item.setItemId(str(c, 0));
        // A line read back from the database is a catalogue item whose stock moves.
        item.rowId = 0;
        item.setName(str(c, 1));
        // The price fills four rate fields so later edits all start from the stored price.
        double price = c.getDouble(2);
        item.setPrice(price);
        item.basePrice = price;
        item.secondaryRate = price;
        item.discountPrice = price;
        // Column 3 is the quantity: literal 1 for catalogue items, the stored quantity for carts
        // and orders.
        item.setQuantity(c.getDouble(3));
        item.thumbnail = str(c, 4);
        item.image = item.thumbnail;
        item.imagePath = item.thumbnail;
        item.categoryId = c.getInt(5);
        // The rate is a number, or a word such as "None" or "Exmp." kept as text.
        String gstText = str(c, 6);
        try {
            gstText = formatNumber(Double.parseDouble(gstText));
        } catch (NumberFormatException e) {
            // kept as written
        }
        item.setGstPercent(gstText);
        item.setHsn(str(c, 7));
        item.setCess(c.getDouble(8));
        double discount = c.getDouble(9);
        item.setDiscount(discount);
        item.discountPercentAlt = discount;
        item.setCost(c.getDouble(10));
        item.setUnitPosition(c.getInt(11));
        item.primaryUnit = str(c, 12);
        item.unit = item.primaryUnit;
        item.unitName = item.primaryUnit;
        item.unitName1 = item.primaryUnit;
        item.unitOne = item.primaryUnit;
        item.baseUnit = item.primaryUnit;
        item.secondaryUnit = str(c, 13);
        item.secondaryUnitName = item.secondaryUnit;
        item.unitName2 = item.secondaryUnit;
        item.unitTwo = item.secondaryUnit;
        item.altUnit = item.secondaryUnit;
        // A stored conversion of 0 becomes 1, so unit conversions never multiply quantities to
        // zero.
        double conversion = c.getDouble(14) == 0 ? 1 : c.getDouble(14);
        item.conversionRate = conversion;
        item.conversionFactor = conversion;
        item.unitFactor = conversion;
        item.setCostDiscount(c.getDouble(15));
        item.setItc(c.getInt(16));
        item.pricePrimary = c.getDouble(17);
        item.priceSecondary = c.getDouble(18);
        // altBasePrice takes the cost and primaryRate the secondary price read above.
        item.altBasePrice = item.cost;
        item.primaryRate = item.priceSecondary;
        // Columns 19 to 28 are custom_1 to custom_10.
        item.custom1 = str(c, 19);
        item.custom2 = str(c, 20);
        item.custom3 = str(c, 21);
        item.custom4 = str(c, 22);
        item.custom5 = str(c, 23);
        item.custom6 = str(c, 24);
        item.custom7 = str(c, 25);
        item.custom8 = str(c, 26);
        item.custom9 = str(c, 27);
        item.custom10 = str(c, 28);
        return item;
    }

    public static int getCartId(String name) {
        // Matched ignoring case; 0 when no cart has the name.
        return number("SELECT cart_id FROM cart_list WHERE UPPER(NAME)=UPPER(?)", name);
    }

    /** The lines of the saved cart picked by name (InvoiceHelper.pendingCartSource). */
    public static ArrayList<CartItem> getSavedCart(Context context) {
        // The cart is found by the name in InvoiceHelper.pendingCartSource; an unknown name gives
        // cart id 0 and no lines.
        return cartLines("SELECT " + CART_LINE_COLUMNS + " FROM saved_carts WHERE cart_id=?", getCartId(InvoiceHelper.pendingCartSource));
    }

    /** The lines of a saved quotation or order. */
    public static ArrayList<CartItem> getCartByTimestamp(Context context, String timestamp) {
        // Lines of an order or quotation are stored in receipt_product_wise under its timestamp.
        return cartLines("SELECT " + ORDER_LINE_COLUMNS + " FROM receipt_product_wise WHERE TIMESTAMP=?", timestamp);
    }

    /** The lines of the bill being edited (InvoiceHelper.currentTimestamp). */
    public static ArrayList<CartItem> getTransactionCart(Context context, boolean saleSide) {
        // saleSide does not change the query; lines of both sides come from transaction_item_list.
        return cartLines("SELECT " + BILL_LINE_COLUMNS + " FROM transaction_item_list WHERE TIMESTAMP=?", InvoiceHelper.currentTimestamp);
    }

    /**
     * Saves the open cart (InvoiceHelper.recentItems) under a name; replace first removes a cart
     * of that name. Returns the text shown after the cart screen closes.
     */
    public static String saveCart(String name, boolean replace, int mode) {
        if (replace) {
            // A name without a cart gives id 0, so both deletes then match nothing.
            int old = getCartId(name);
            exec("DELETE FROM saved_carts WHERE cart_id=?", old);
            // The replaced cart's lines go together with its header row.
            exec("DELETE FROM cart_list WHERE cart_id=?", old);
        }
        ContentValues cart = new ContentValues();
        cart.put("NAME", name);
        cart.put("mode", mode);
        long id = insert("cart_list", cart);
        // A failed header insert returns the failure text and saves no lines.
        if (id == -1) {
            return App.appContext.getString(melnoria.gstbillingapp.R.string.Save_Failed);
        }
        // InvoiceHelper.recentItems must hold CartItem objects; each becomes one saved_carts row
        // under the new cart_id, and a line whose insert fails is skipped.
        for (Object line : InvoiceHelper.recentItems) {
            CartItem item = (CartItem) line;
            ContentValues values = new ContentValues();
            values.put("cart_id", id);
            values.put("SNO", firstOf(item.itemId, item.sno, item.serialNo));
            values.put("NAME", firstOf(item.name, item.itemName, item.productName));
            values.put("PRICE", num(item.price));
            values.put("QTY", num(item.quantity));
            values.put("THUMBNAIL", nz(item.thumbnail));
            values.put("category_id", item.categoryId);
            // Same tax choice as writeLine: a taxRate other than 0 wins over gstRate.
            values.put("GST", item.taxRate != 0 ? item.taxRate : num(item.gstRate));
            values.put("HSN", firstOf(item.hsn, item.hsnCode, ""));
            values.put("CESS", num(item.cessPercent));
            values.put("DISCOUNT", item.discountPercent == null ? item.discount : item.discountPercent);
            values.put("COST", num(item.cost));
            values.put("UNIT_POSITION", item.unitPosition);
            values.put("PRIMARY_UNIT", firstOf(item.primaryUnit, item.unitName1, item.unit));
            values.put("SECONDARY_UNIT", firstOf(item.secondaryUnit, item.unitName2, ""));
            values.put("CONVERSION_RATE", item.conversionRate == null ? 1 : item.conversionRate);
            values.put("cost_discount", num(item.costDiscount));
            values.put("itc_applicable", item.itcApplicable);
            values.put("price_primary", num(item.pricePrimary));
            values.put("price_secondary", num(item.priceSecondary));
            String[] custom = {item.custom1, item.custom2, item.custom3, item.custom4, item.custom5, item.custom6, item.custom7,
                    item.custom8, item.custom9, item.custom10};
            for (int i = 0; i < custom.length; i++) {
                values.put("custom_" + (i + 1), nz(custom[i]));
            }
            insert("saved_carts", values);
        }
        // Text shown once the cart screen closes after a save.
        return App.appContext.getString(melnoria.gstbillingapp.R.string.SAVE_BACK);
    }

    public static String saveTransaction(String name, boolean replace, int mode) {
        return saveCart(name, replace, mode);
    }

    /**
     * Lists the saved carts of this mode (0 sale, 1 expense, 2 income) to pick from: the picked
     * name becomes InvoiceHelper.pendingCartSource and the listener opens it.
     */
    public ArrayList<String> getCart(Activity activity, int mode, long since, View.OnClickListener listener, boolean unused) {
        // Newest carts first, by highest cart_id.
        ArrayList<String> names = column("SELECT NAME FROM cart_list WHERE mode=? ORDER BY cart_id DESC", mode);
        if (names.isEmpty()) {
            // With no carts an alert is shown and the empty list returned without opening a
            // dialog.
            InvoiceHelper.showAlert(activity.getString(melnoria.gstbillingapp.R.string.No_Saved_Carts));
            return names;
        }
        app.dialog.DialogFactory list = new app.dialog.DialogFactory(activity);
        list.title = activity.getString(melnoria.gstbillingapp.R.string.Saved_Carts);
        list.setIconResource(melnoria.gstbillingapp.R.drawable.cart);
        list.cancelable = true;
        list.positiveText = activity.getString(melnoria.gstbillingapp.R.string.CANCEL);
        // The list dialog gets the names and a ClickDebouncer built from the listener and the same
        // names list.
        list.setItems(names, new app.dispatch.ClickDebouncer(listener, names, 0));
        list.showListDialog();
        return names;
    }

    // ----------------------------------------------------------------------------------------
    // Titles of ledger rows

    private static String twoDecimals(double value) {
        // Locale.ENGLISH keeps a dot as decimal separator on every device: 1234.5 gives "1234.50"
        // and -3 gives "-3.00".
        return String.format(java.util.Locale.ENGLISH, "%.2f", value);
    }

    /** Name of a POSITION code as shown on ledger rows. */
    private static String typeName(int position) {
        // Codes without a case, such as 8, 10 to 13 and 21, give "", leaving only the reference
        // and remark in a title.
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
            case 20: return "Transfer";
            case 22: return "Opening Balance";
            case 23: return "Stock Added";
            case 24: return "Stock Removed";
            case 25: return "Adjustment";
            default: return "";
        }
    }

    /**
     * The title of a ledger row: the entry type with its number ("Sale #INV12"), the income or
     * expense category when there is one, then the remark and the party name.
     */
    public String buildRemark(int position, String prefix, String number, String category, String remark, String party) {
        // Example: position 0, prefix "INV", number "12", no category, party P and remark R give
        // "Sale #INV12 - P", then a line break and R.
        StringBuilder title = new StringBuilder(typeName(position));
        String reference = nz(prefix) + nz(number);
        if (!reference.isEmpty()) {
            title.append(" #").append(reference);
        }
        if (!nz(category).isEmpty()) {
            title.append(" (").append(category).append(")");
        }
        if (!nz(party).isEmpty()) {
            title.append(" - ").append(party);
        }
        if (!nz(remark).isEmpty()) {
            title.append("\n").append(remark);
        }
        // trim drops the leading space left when the type has no name, so such a title starts with
        // "#".
        return title.toString().trim();
    }

    public static String buildTitle(int position, String prefix, String number, String category, String remark, String party) {
        // A helper instance is made only because buildRemark is an instance method.
        return new DatabaseHelper().buildRemark(position, prefix, number, category, remark, party);
    }

    public static String buildEntryTitle(int position, String prefix, String number, String category, String remark, String party) {
        return buildTitle(position, prefix, number, category, remark, party);
    }

    // ----------------------------------------------------------------------------------------
    // Ledger lists (the same queries the Ledger screen refreshes a single row with)

    /** Stock ledger of item sno; services (is_service 1) show values, other items quantities. */
    public ArrayList<LedgerItem> getStockTable(String dateClause, String orderClause, String sno, String partyClause,
            String filterClause, int offset, int count) {
        // Services are valued rather than counted, so their rows read BALANCE and leave out the
        // opening row.
        boolean service = getStockType(sno) == 1;
        // The clauses are SQL text: dateClause must be a whole condition, partyClause and
        // filterClause must start with AND and orderClause with ORDER BY when not empty.
        String sql = "SELECT REMARK,TIME,POSITION,TIMESTAMP," + (service ? "BALANCE" : "AMOUNT") + ",DATE,PAYMENTTYPE,PRICE,prefix_id,"
                + "reference_id,bill_type,PUREREMARK,party_list.NAME,PRIMARY_UNIT,SECONDARY_UNIT,UNIT_POSITION,CONVERSION_RATE "
                + "FROM product_ledger LEFT JOIN party_list ON product_ledger.PHONE = party_list.PHONE WHERE SNO=?"
                + (service ? " AND POSITION!=22" : "") + " AND " + dateClause + nz(partyClause) + nz(filterClause)
                + nz(orderClause) + page(offset, count);
        ArrayList<LedgerItem> list = new ArrayList<>();
        try (Cursor c = query(sql, sno)) {
            while (c.moveToNext()) {
                // Service values are shown with two decimals and without the minus sign; goods
                // show the signed quantity through formatNumber.
                String amount = service ? twoDecimals(c.getDouble(4)).replace("-", "") : formatNumber(c.getDouble(4));
                // The title takes the party name from the join; date and time are joined with a
                // space.
                list.add(new LedgerItem(buildRemark(c.getInt(2), str(c, 8), str(c, 9), "", str(c, 11), str(c, 12)),
                        str(c, 5) + " " + str(c, 1), c.getInt(2), str(c, 3), amount, str(c, 7), c.getInt(6), str(c, 13),
                        str(c, 14), c.getInt(15), c.getDouble(16)));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getStockTable", e);
        }
        return list;
    }

    /** Party ledger of the party InvoiceHelper.pendingReference; filterClause narrows it further. */
    public ArrayList<LedgerItem> getContactLedger(String dateClause, String orderClause, String filterClause, int offset, int count) {
        // filterClause and orderClause swap places in the call to follow contactLedger's parameter
        // order.
        return contactLedger(InvoiceHelper.pendingReference, dateClause, filterClause, orderClause, offset, count);
    }

    private static ArrayList<LedgerItem> contactLedger(String partyKey, String dateClause, String filterClause, String orderClause,
            int offset, int count) {
        // dateClause opens the WHERE and must be a whole condition; PHONE is the only bound value.
        String sql = "SELECT other_categories.cat_name,TIME,POSITION,TIMESTAMP,AMOUNT,DATE,PAYMENTTYPE,PUREREMARK,prefix_id,"
                + "reference_id,bill_type FROM contact_ledger LEFT JOIN other_categories ON contact_ledger.expense_id = "
                + "other_categories.expense_id WHERE " + dateClause + " AND PHONE=?" + nz(filterClause) + nz(orderClause)
                + page(offset, count);
        ArrayList<LedgerItem> list = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper();
        try (Cursor c = query(sql, partyKey)) {
            while (c.moveToNext()) {
                // The party is left out of the title because the whole list belongs to it; the
                // income or expense category is kept.
                list.add(new LedgerItem(helper.buildRemark(c.getInt(2), str(c, 8), str(c, 9), str(c, 0), str(c, 7), ""),
                        str(c, 5) + " " + str(c, 1), c.getInt(2), str(c, 3), twoDecimals(c.getDouble(4)), c.getInt(6), "", "", "", "", ""));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "contactLedger", e);
        }
        return list;
    }

    /** Movements of money account keyId. */
    public ArrayList<LedgerItem> getPaymentLedger(String dateClause, String orderClause, int keyId, String partyClause,
            String filterClause, int offset, int count) {
        // keyId is an int written into the SQL; partyClause must start with AND when not empty.
        String sql = "SELECT other_categories.cat_name,TIME,POSITION,TIMESTAMP,AMOUNT,DATE,PUREREMARK,payment_ledger.PHONE,prefix_id,"
                + "reference_id,bill_type,party_list.NAME,party_list.user_phone FROM payment_ledger LEFT JOIN party_list ON "
                + "payment_ledger.PHONE = party_list.PHONE LEFT JOIN other_categories ON payment_ledger.expense_id = "
                + "other_categories.expense_id WHERE " + dateClause + nz(partyClause) + " AND keyid=" + keyId + nz(filterClause)
                + nz(orderClause) + page(offset, count);
        ArrayList<LedgerItem> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                list.add(new LedgerItem(buildRemark(c.getInt(2), str(c, 8), str(c, 9), str(c, 0), str(c, 6), str(c, 11)),
                        str(c, 5) + " " + str(c, 1), c.getInt(2), str(c, 3), twoDecimals(c.getDouble(4)), keyId, "", str(c, 11),
                        str(c, 12), "", ""));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getPaymentLedger", e);
        }
        return list;
    }

    /** Income and expense entries; entryType EXPENSE, INCOME or anything else for both. */
    public ArrayList<LedgerItem> getExpIncLedger(String dateClause, String orderClause, String entryType, String partyClause,
            String filterClause, int offset, int count) {
        // Expenses are told apart by a negative TOTAL and income by zero or more; any other
        // entryType lists both.
        String kind = "EXPENSE".equalsIgnoreCase(entryType) ? " AND TOTAL<0" : "INCOME".equalsIgnoreCase(entryType) ? " AND TOTAL>=0" : "";
        String sql = "SELECT REMARK,DATE,TIME,POSITION,TIMESTAMP,TOTAL,'',reference_id,prefix_id,party_list.NAME,transaction_list.PHONE,"
                + "other_categories.cat_name,bill_type,party_list.user_phone FROM transaction_list LEFT JOIN party_list ON "
                + "transaction_list.PHONE = party_list.PHONE LEFT JOIN other_categories ON transaction_list.expense_id = "
                + "other_categories.expense_id WHERE " + dateClause + nz(partyClause) + kind + " AND (POSITION = 14 OR POSITION = 15)"
                + nz(filterClause) + nz(orderClause) + page(offset, count);
        ArrayList<LedgerItem> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                // The title is built from prefix, number, category, remark and party name.
                list.add(new LedgerItem(buildRemark(c.getInt(3), str(c, 8), str(c, 7), str(c, 11), str(c, 0), str(c, 9)),
                        str(c, 1) + " " + str(c, 2), c.getInt(3), str(c, 4), twoDecimals(c.getDouble(5)), c.getInt(7), "", "",
                        str(c, 13), "", ""));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getExpIncLedger", e);
        }
        return list;
    }

    /** Every money movement of all accounts (day book). */
    public ArrayList<LedgerItem> getPaymentLedgerDaybook(String dateClause, String orderClause, String partyClause,
            String filterClause, int offset, int count) {
        // The account name comes through the payment_type_balance join, so rows whose account no
        // longer exists show "".
        String sql = "SELECT other_categories.cat_name,TIME,POSITION,TIMESTAMP,AMOUNT,DATE,'',PUREREMARK,payment_ledger.PHONE,prefix_id,"
                + "reference_id,bill_type,payment_ledger.keyid,party_list.NAME,payment_type_balance.NAME,party_list.user_phone "
                + "FROM payment_ledger LEFT JOIN party_list ON payment_ledger.PHONE = party_list.PHONE LEFT JOIN other_categories "
                + "ON payment_ledger.expense_id = other_categories.expense_id LEFT JOIN payment_type_balance ON "
                + "payment_ledger.keyid = payment_type_balance.keyid WHERE " + dateClause + nz(partyClause) + nz(filterClause)
                + nz(orderClause) + page(offset, count);
        ArrayList<LedgerItem> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                list.add(new LedgerItem(buildRemark(c.getInt(2), str(c, 9), str(c, 10), str(c, 0), str(c, 7), str(c, 13)),
                        str(c, 5) + " " + str(c, 1), c.getInt(2), str(c, 3), twoDecimals(c.getDouble(4)), c.getInt(12), str(c, 14),
                        str(c, 13), str(c, 15), "", ""));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getPaymentLedgerDaybook", e);
        }
        return list;
    }

    /** The remark of a money account entry (deposit, withdrawal, transfer, opening balance). */
    public String lookupParty(String timestamp) {
        // "" when no money row has this timestamp.
        return text("SELECT PUREREMARK FROM payment_ledger WHERE TIMESTAMP=?", timestamp);
    }

    /** The remark of a stock entry of the item InvoiceHelper.pendingReference. */
    public String lookupStockName(String timestamp) {
        // The item narrows the lookup because one timestamp can carry stock rows of several items.
        return text("SELECT PUREREMARK FROM product_ledger WHERE TIMESTAMP=? AND SNO=?", timestamp, InvoiceHelper.pendingReference);
    }

    /** The other account (keyid) of a transfer from or to account. */
    public int lookupTransferTarget(int account, String timestamp) {
        // A transfer stores one payment_ledger row per account under one timestamp; the row not on
        // this account gives the other side, 0 when there is none.
        return number("SELECT keyid FROM payment_ledger WHERE TIMESTAMP=? AND keyid!=?", timestamp, account);
    }

    // ----------------------------------------------------------------------------------------
    // Bills list (Receipt screen)

    /**
     * A page of bills. whereClause starts with WHERE; positionFilter 100 means every type;
     * rawMode lists totals, otherwise taxable amounts.
     */
    public static ArrayList<LedgerItem> queryReceipts(String whereClause, String sortClause, boolean rawMode, String searchQuery,
            int offset, int count, int positionFilter) {
        // whereClause must start with WHERE, since InvoiceHelper.pendingName, the position filter
        // and searchQuery are appended as AND conditions. rawMode picks TOTAL, otherwise the
        // taxable AMOUNT.
        String sql = "SELECT REMARK,DATE,TIME,POSITION,TIMESTAMP," + (rawMode ? "TOTAL" : "AMOUNT") + ",'',reference_id,prefix_id,"
                + "party_list.NAME,transaction_list.PHONE,other_categories.cat_name,bill_type,party_list.user_phone FROM "
                + "transaction_list LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id "
                + "LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE " + nz(whereClause)
                + nz(InvoiceHelper.pendingName) + (positionFilter == 100 ? "" : " AND POSITION=" + positionFilter)
                + nz(searchQuery) + nz(sortClause) + page(offset, count);
        ArrayList<LedgerItem> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                int position = c.getInt(3);
                String title = buildEntryTitle(position, str(c, 8), str(c, 7), str(c, 11), str(c, 0), str(c, 9));
                // Amounts are shown with two decimals and no minus sign.
                list.add(new LedgerItem(title, str(c, 1) + " " + str(c, 2), position, str(c, 4),
                        twoDecimals(c.getDouble(5)).replace("-", ""), c.getInt(7), "", "", str(c, 13), "", ""));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "queryReceipts", e);
        }
        return list;
    }

    /**
     * Whether a quotation, order or delivery note still stands as itself, i.e. no bill was made
     * from it (SALESTAMP, the bill's key, is empty).
     */
    public boolean isSavedReceipt(String timestamp) {
        // IFNULL makes a NULL SALESTAMP count as empty, so such entries still stand as themselves.
        return number("SELECT COUNT(*) FROM transaction_list WHERE TIMESTAMP=? AND IFNULL(SALESTAMP,'')=''", timestamp) > 0;
    }

    public ArrayList<LedgerItem> getReceiptList(String whereClause, String sortClause, boolean rawMode, String searchQuery,
            int offset, int count, int positionFilter) {
        return queryReceipts(whereClause, sortClause, rawMode, searchQuery, offset, count, positionFilter);
    }

    // ----------------------------------------------------------------------------------------
    // Actions on a ledger or bill row (key = its TIMESTAMP)

    /** Deletes an entry of money account accountId, or a whole bill when accountId is 0. */
    public static void deleteEntry(int accountId, String key) {
        // With an account above 0 only that account's rows of the entry go, such as one side of a
        // transfer.
        if (accountId > 0) {
            removeMoney(key, " AND keyid=" + accountId);
            return;
        }
        // For a whole entry the money and party balances are reversed first, then lines, order
        // lines, stock rows, bill pictures (slot 2) and finally the header are deleted.
        removeMoney(key, "");
        removeCredit(key, "");
        exec("DELETE FROM transaction_item_list WHERE TIMESTAMP=?", key);
        exec("DELETE FROM receipt_product_wise WHERE TIMESTAMP=?", key);
        exec("DELETE FROM product_ledger WHERE TIMESTAMP=?", key);
        exec("DELETE FROM image_data WHERE image_pos=2 AND SNO=?", key);
        exec("DELETE FROM transaction_list WHERE TIMESTAMP=?", key);
    }

    /** Makes the entry the one the next screen opens (InvoiceHelper.currentTimestamp). */
    public static void copyEntry(Context context, String key) {
        // Nothing is written; the next screen reads InvoiceHelper.currentTimestamp.
        InvoiceHelper.currentTimestamp = key;
    }

    public static void viewEntry(Context context, String key) {
        InvoiceHelper.currentTimestamp = key;
    }

    public static void printEntry(Context context, String key) {
        InvoiceHelper.currentTimestamp = key;
    }

    public static void setHidden(Context context, String key, boolean hidden) {
        // hidden is stored as 1 or 0.
        exec("UPDATE transaction_list SET is_hidden=? WHERE TIMESTAMP=?", hidden ? 1 : 0, key);
    }

    /** Closes an open order or quotation, or opens it again. */
    public static void setStatus(int ledgerId, String key) {
        // Toggles: 1 becomes 0, and 0, NULL or anything else becomes 1.
        exec("UPDATE transaction_list SET is_open=CASE WHEN is_open=1 THEN 0 ELSE 1 END WHERE TIMESTAMP=?", key);
    }

    public static void setCancelled(int ledgerId, String key) {
        // A cancelled entry is also closed, so it stops counting as open.
        exec("UPDATE transaction_list SET is_cancelled=1,is_open=0 WHERE TIMESTAMP=?", key);
    }

    public static void archiveEntry(String key) {
        exec("UPDATE transaction_list SET is_open=0 WHERE TIMESTAMP=?", key);
    }

    /** Marks a bill as fully paid today. */
    public static void markPaid(String key) {
        // credit_remaining 0 takes the bill out of the due lists, and sys_full_paid records today
        // as yyyy-MM-dd.
        exec("UPDATE transaction_list SET credit_remaining=0,sys_full_paid=? WHERE TIMESTAMP=?", today(), key);
    }

    private static String today() {
        // SYS_DATE is used under the DISPLAY_DATE lock like every other format call.
        synchronized (DISPLAY_DATE) {
            return SYS_DATE.format(new java.util.Date());
        }
    }

    /** Keeps the entry key of the Ledger screen's next save (nothing to store until then). */
    public static void setTransactionPersisted(Context context, String key, boolean persisted) {
        // An entry not persisted is deleted in full through deleteEntry with account 0, its
        // balances reversed; a persisted entry is left as it is.
        if (!persisted) {
            deleteEntry(0, key);
        }
    }

    /**
     * Saves an amount given to or taken from party reference on the party ledger; a negative
     * amount means given (payment out), otherwise taken (payment in).
     */
    public static void saveTransaction(String amount, String reference, String key, String remark, String heading) {
        // Party rows saved earlier under this key are reversed and removed first, so saving again
        // replaces the entry.
        removeCredit(key, "");
        double value = parse(amount);
        ContentValues values = new ContentValues();
        // putDates is used here only to turn today into the display date.
        putDates(values, today(), "", today());
        String date = values.getAsString("DATE");
        String time = new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.ENGLISH).format(new java.util.Date());
        // The amount's sign picks the code: "-200" gives Payment Out (16), stored as -200 on the
        // party, and "200" Payment In (17), stored as +200. The heading stands in for an empty
        // remark, and account 0 is used.
        writeCredit(date, time, amount, reference, key, 0, today(), nz(remark).isEmpty() ? heading : remark, "", "",
                value < 0 ? 16 : 17, "0", "", 0.0);
    }

    // ----------------------------------------------------------------------------------------
    // Item and party lists (Products screen)

    private static String itemOrder() {
        String order = InvoiceHelper.selectedCategory;
        // InvoiceHelper.selectedCategory is used as the whole ORDER BY clause only when it
        // contains one; otherwise items sort by name.
        return order != null && order.toUpperCase().contains("ORDER BY") ? order : " ORDER BY NAME";
    }

    /** " AND category_id=act", or every item but expense and income items for act -1. */
    private static String categoryFilter(int act) {
        // Example: act 5 gives " AND category_id=5 ", while act -1 leaves out categories 1 and 2.
        return act == -1 ? " AND (category_id!=1 AND category_id!=2 )" : " AND category_id=" + act + " ";
    }

    // The item queries below also take the catalogue's advanced filter, InvoiceHelper.selectedPartyName
    // (" and PRICE between 10 and 20 ...", empty when none is set).

    /** Only items in stock when the stock filter says so (not for expense and income items). */
    private static String stockFilter(int act) {
        // Applies only when InvoiceHelper.selectedEmail equals STOCK_ONLY, ignoring case, and act
        // is not 1 or 2; STOCK !='' also drops items with a blank stock.
        return InvoiceHelper.STOCK_ONLY.equalsIgnoreCase(InvoiceHelper.selectedEmail) && act != 1 && act != 2
                ? " AND STOCK>0 AND STOCK !='' " : "";
    }

    private static ArrayList<ProductRecord> productRecords(Activity activity, String condition, int act, int offset, int count,
            boolean contacts) {
        ArrayList<ProductRecord> list = new ArrayList<>();
        // condition is SQL text; the party query ignores act and the catalogue filters.
        String sql = contacts
                ? "SELECT NAME,PHONE,CURRENTBALANCE FROM party_list WHERE " + condition + " ORDER BY NAME" + page(offset, count)
                : "SELECT NAME,SNO,PRICE,category_id FROM product_list WHERE " + condition + categoryFilter(act) + stockFilter(act)
                        + nz(InvoiceHelper.selectedPartyName) + itemOrder() + page(offset, count);
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                if (contacts) {
                    list.add(new ProductRecord(str(c, 1), str(c, 0), twoDecimals(c.getDouble(2))));
                } else {
                    // Each item's price is read again through getItemPrice, one query per row.
                    list.add(new ProductRecord(str(c, 1), str(c, 0), getItemPrice(str(c, 1)), c.getInt(3), activity));
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "productRecords", e);
        }
        return list;
    }

    /** A page of items of category act (-1 all but expense and income items), or of parties. */
    public ArrayList<ProductRecord> getProducts(Activity activity, int act, int offset, int count, boolean contacts) {
        return productRecords(activity, "1=1", act, offset, count, contacts);
    }

    /** Like getProducts, filtered by InvoiceHelper.searchClause with /var/ replaced by the text. */
    public ArrayList<ProductRecord> searchProducts(String text, Activity activity, int act, int offset, int count, boolean contacts) {
        // Single quotes in the text are doubled before substitution so it stays inside the
        // clause's quotes: it's becomes it''s. An empty searchClause lists everything.
        String condition = nz(InvoiceHelper.searchClause).replace("/var/", nz(text).replace("'", "''"));
        return productRecords(activity, condition.isEmpty() ? "1=1" : condition, act, offset, count, contacts);
    }

    public int countItems(int act, boolean contacts) {
        if (contacts) {
            return number("SELECT COUNT(*) FROM party_list");
        }
        // Items are counted with the same category, stock and advanced filters as getProducts, so
        // page counts match the unsearched list.
        return number("SELECT COUNT(*) FROM product_list WHERE 1=1" + categoryFilter(act) + stockFilter(act)
                + nz(InvoiceHelper.selectedPartyName));
    }

    // ----------------------------------------------------------------------------------------
    // Balance, low stock, expiry and account lists (LowInventory screen)

    /** " AND (category_id=a OR category_id=b ...)" for the picked categories, "" for none. */
    public static String buildCategoryClause(ArrayList categories) {
        if (categories == null || categories.isEmpty()) {
            return "";
        }
        StringBuilder clause = new StringBuilder(" AND (");
        for (int i = 0; i < categories.size(); i++) {
            Object category = categories.get(i);
            // A CategoryItem gives its id; any other entry is parsed from its text, 0 when it is
            // not a number.
            int id = category instanceof CategoryItem ? ((CategoryItem) category).id : (int) parse(String.valueOf(category));
            // Example: ids 3 and 5 give " AND (category_id=3 OR category_id=5)".
            clause.append(i == 0 ? "" : " OR ").append("category_id=").append(id);
        }
        return clause.append(")").toString();
    }

    private static ArrayList<BalanceRow> balanceRows(String sql) {
        ArrayList<BalanceRow> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                list.add(new BalanceRow(str(c, 0), str(c, 1), c.getDouble(2), str(c, 3)));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    /** Parties with a balance: InvoiceHelper.pendingPath PLUS (we owe), MINUS (they owe) or ALL. */
    public static ArrayList<BalanceRow> GETBALANCELIST(String filter, int offset, int count, String orderBy) {
        String where;
        // PLUS keeps positive balances and MINUS negative ones; CURRENTBALANCE !='' also drops
        // blank values.
        if ("PLUS".equalsIgnoreCase(InvoiceHelper.pendingPath)) {
            where = " WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !='' AND CURRENTBALANCE>0 " + nz(filter);
        } else if ("MINUS".equalsIgnoreCase(InvoiceHelper.pendingPath)) {
            where = " WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !='' AND CURRENTBALANCE<0 " + nz(filter);
        } else {
            where = nz(filter).isEmpty() ? "" : " WHERE " + filter.replaceFirst("AND", "");
        }
        // filter and orderBy are SQL text appended after the WHERE.
        return balanceRows("SELECT NAME,PHONE,CURRENTBALANCE,THUMBNAIL FROM party_list" + where + nz(orderBy) + page(offset, count));
    }

    public static ArrayList<BalanceRow> queryBalanceRows(String filter, int offset, int count, String orderBy) {
        return GETBALANCELIST(filter, offset, count, orderBy);
    }

    /**
     * Items without an alert level are dropped by the first test and services by is_service==0;
     * filter text appended after it must start with AND.
     */
    private static final String LOW_STOCK = " WHERE STOCK_ALERT_AT!='' AND STOCK <= STOCK_ALERT_AT AND is_service==0 ";

    /** Items at or below their stock alert level. */
    public static ArrayList<BalanceRow> GETINVENTORYLIST(ArrayList categories, String filter, int offset, int count, String orderBy) {
        // The category clause narrows the low stock list to the picked categories when any are
        // given.
        return balanceRows("SELECT NAME,SNO,STOCK,THUMBNAIL FROM product_list" + LOW_STOCK + nz(filter)
                + buildCategoryClause(categories) + nz(orderBy) + page(offset, count));
    }

    public static ArrayList<BalanceRow> queryInventoryRows(ArrayList categories, String filter, int offset, int count, String orderBy) {
        return GETINVENTORYLIST(categories, filter, offset, count, orderBy);
    }

    public ArrayList<BalanceRow> getInventoryItems(ArrayList categories, String filter, int offset, int count, String orderBy) {
        return GETINVENTORYLIST(categories, filter, offset, count, orderBy);
    }

    public static int countInventory(String filter, ArrayList categories) {
        // Counts with the same conditions as GETINVENTORYLIST, so page counts match the list.
        return number("SELECT COUNT(*) FROM product_list" + LOW_STOCK + nz(filter) + buildCategoryClause(categories));
    }

    public static int countLowInventory(String filter, ArrayList categories) {
        return countInventory(filter, categories);
    }

    /** Days from today to an expiry date written as yyyy-MM-dd or dd/MMM/yyyy; null when unreadable. */
    private static Long daysLeft(String expiry) {
        // Both forms are turned into yyyy-MM-dd first; an unreadable expiry gives null.
        String sys = sysDateOf(expiry);
        if (sys.isEmpty()) {
            return null;
        }
        try {
            synchronized (DISPLAY_DATE) {
                long millis = SYS_DATE.parse(sys).getTime() - SYS_DATE.parse(today()).getTime();
                // Both dates are parsed at midnight and the difference rounded, so a 23- or
                // 25-hour day around a clock change still counts as one day. Example: expiry
                // tomorrow gives 1, yesterday -1.
                return Math.round(millis / 86400000.0);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Items with an expiry date: type 1 expiring within alertDays, 2 expired, 0 all. amount holds
     * the days left and dateText the expiry date.
     */
    private static ArrayList<BalanceRow> expiryRows(int type, ArrayList categories, String filter, int alertDays, String orderBy,
            String extra) {
        ArrayList<BalanceRow> list = new ArrayList<>();
        // Every row with an expiry date is read and filtered in Java, because days left come from
        // parsing the text dates; extra narrows the SQL further.
        String sql = "SELECT NAME,SNO,EXPIRY_DATE,THUMBNAIL FROM product_list WHERE EXPIRY_DATE!='' " + nz(filter)
                + buildCategoryClause(categories) + nz(extra) + nz(orderBy);
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                Long days = daysLeft(str(c, 2));
                // type 1 keeps 0 to alertDays days, today included, and type 2 keeps values below
                // 0; unreadable dates are dropped for every type. Example with alertDays 30: 12
                // days is kept by type 1, -3 by type 2.
                if (days == null || (type == 1 && (days < 0 || days > alertDays)) || (type == 2 && days >= 0)) {
                    continue;
                }
                // The days left are carried in the amount field of the row.
                BalanceRow row = new BalanceRow(str(c, 0), str(c, 1), (double) days, str(c, 3));
                row.dateText = str(c, 2);
                list.add(row);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    public static ArrayList<BalanceRow> GETEXPIRYLIST(int type, ArrayList categories, String filter, int offset, int count,
            int alertDays, String orderBy) {
        ArrayList<BalanceRow> rows = expiryRows(type, categories, filter, alertDays, orderBy, "");
        // Paging happens on the filtered list: offset 20 and count 10 over 25 rows gives rows 20
        // to 24; negative values act as 0 and an offset past the end gives an empty list.
        int from = Math.min(Math.max(offset, 0), rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(count, 0))));
    }

    public static ArrayList<BalanceRow> queryExpiringRows(int type, ArrayList categories, String filter, int offset, int count,
            int alertDays, String orderBy) {
        return GETEXPIRYLIST(type, categories, filter, offset, count, alertDays, orderBy);
    }

    public ArrayList<BalanceRow> getExpiryItems(int type, ArrayList categories, String filter, int offset, int count,
            int alertDays, String orderBy) {
        return GETEXPIRYLIST(type, categories, filter, offset, count, alertDays, orderBy);
    }

    public static int countExpiry(int type, ArrayList categories, String filter, int alertDays) {
        // Counts the same filtered rows, so the total matches the paged list.
        return expiryRows(type, categories, filter, alertDays, "", "").size();
    }

    public static int countExpiringProducts(int type, ArrayList categories, String filter, int alertDays) {
        return countExpiry(type, categories, filter, alertDays);
    }

    /** The expiry row of item sno when it still belongs to the list, else null. */
    public static BalanceRow GETEXPIRINGROW(int type, int alertDays, String filter, String sno, ArrayList categories) {
        // The serial is quoted by sqlEscapeString because it is written into the SQL text.
        ArrayList<BalanceRow> rows = expiryRows(type, categories, filter, alertDays, "", " AND SNO=" + android.database.DatabaseUtils.sqlEscapeString(nz(sno)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Money accounts with their balances. */
    public static ArrayList<BalanceRow> GETPAYMENTLIST(int offset, int count, String filter) {
        ArrayList<BalanceRow> list = new ArrayList<>();
        // The filter's first AND is removed so it can follow WHERE, as in GETBALANCELIST.
        String where = nz(filter).isEmpty() ? "" : " WHERE " + filter.replaceFirst("AND", "");
        try (Cursor c = query("SELECT NAME,BALANCE,keyid FROM payment_type_balance" + where + " ORDER BY keyid" + page(offset, count))) {
            while (c.moveToNext()) {
                // An account named Credit, in any letter case, is left out of the list.
                if (!"Credit".equalsIgnoreCase(str(c, 0))) {
                    // The keyid is passed as the row's key text.
                    list.add(new BalanceRow(str(c, 0), String.valueOf(c.getInt(2)), c.getDouble(1), ""));
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "GETPAYMENTLIST", e);
        }
        return list;
    }

    public static ArrayList<BalanceRow> queryPayledRows(int offset, int count, String filter) {
        return GETPAYMENTLIST(offset, count, filter);
    }

    /** Items at or below their alert level, as report rows. */
    public ArrayList<StockItem> getLowStockItems() {
        ArrayList<StockItem> list = new ArrayList<>();
        // Same low stock condition as GETINVENTORYLIST, with no paging or filter.
        try (Cursor c = query("SELECT SNO,NAME,STOCK,STOCK_ALERT_AT,COST,PRIMARY_UNIT FROM product_list" + LOW_STOCK + " ORDER BY NAME")) {
            while (c.moveToNext()) {
                StockItem item = new StockItem();
                item.sno = str(c, 0);
                item.itemName = str(c, 1);
                // Stock is shown with its primary unit, "12 Kg", and the cost with two decimals.
                item.stock = (formatNumber(c.getDouble(2)) + " " + str(c, 5)).trim();
                item.stockAlertAt = str(c, 3);
                item.cost = twoDecimals(c.getDouble(4));
                list.add(item);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getLowStockItems", e);
        }
        return list;
    }

    /** Items for the catalogue: name, description, price (with secondary its secondary price) and picture path (in date). */
    public static ArrayList<ReportRow> getCatalogItems(boolean secondary, boolean detail) {
        ArrayList<ReportRow> list = new ArrayList<>();
        // Only goods go into the catalogue: expense and income categories and services are left
        // out.
        String sql = "SELECT NAME,DESCRIPTION," + (secondary ? "price_secondary" : "PRICE") + ",IMAGE FROM product_list"
                + " WHERE (category_id!=1 AND category_id!=2) AND is_service=0 ORDER BY NAME";
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                ReportRow row = new ReportRow();
                row.name = str(c, 0);
                // An empty description falls back to the item name.
                row.description = str(c, 1).isEmpty() ? row.name : str(c, 1);
                row.value = c.getDouble(2);
                // The picture path is carried in the row's date field.
                row.date = str(c, 3);
                list.add(row);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getCatalogItems", e);
        }
        return list;
    }

    /** Name and key of an item (serial) or, failing that, a party. */
    /**
     * The stock of item sno as text for the stock report: label is the quantity with its unit
     * ("12 PCS"), value the unit conversion ("1 BOX = 12 PCS", "" without a secondary unit).
     */
    public KeyValuePair lookupKeyValue(String sno) {
        String quantity = "";
        String conversion = "";
        try (Cursor c = query("SELECT STOCK,PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE FROM product_list WHERE SNO=?", sno)) {
            if (c.moveToFirst()) {
                // Example: STOCK 24, PRIMARY_UNIT PCS, SECONDARY_UNIT BOX and CONVERSION_RATE 12
                // give "24 PCS" and "1 BOX = 12 PCS"; a missing item gives two empty texts.
                quantity = (formatNumber(c.getDouble(0)) + " " + str(c, 1)).trim();
                if (!str(c, 2).isEmpty() && c.getDouble(3) > 0) {
                    conversion = "1 " + str(c, 2) + " = " + formatNumber(c.getDouble(3)) + " " + str(c, 1);
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "lookupKeyValue", e);
        }
        return new KeyValuePair(quantity, conversion);
    }

    // ----------------------------------------------------------------------------------------
    // Reports

    /** Party name of a bill or line, read without joining so callers' plain column names stay unambiguous. */
    private static final String PARTY_NAME_OF = "(SELECT p.NAME FROM party_list p WHERE p.PHONE=%s.PHONE)";
    /**
     * Each template takes the outer table name through String.format: with transaction_list it
     * reads WHERE p.PHONE=transaction_list.PHONE.
     */
    private static final String PARTY_PHONE_OF = "(SELECT p.user_phone FROM party_list p WHERE p.PHONE=%s.PHONE)";
    private static final String CATEGORY_OF = "(SELECT o.cat_name FROM other_categories o WHERE o.expense_id=%s.expense_id)";

    /**
     * Bills of one POSITION in a date range: gst true lists GST bills (bill_type 0), false the
     * others. Each record holds number, date, party, taxable amount, tax, total, reverse charge,
     * phone, remark and category.
     */
    private static ArrayList<PurchaseRecord> bills(int position, boolean gst, String dateFilter) {
        // dateFilter is SQL text appended after AND; position is the only bound value, and the tax
        // column sums CGST, SGST, IGST and CESS.
        String sql = "SELECT prefix_id||reference_id,DATE,"
                + String.format(PARTY_NAME_OF, "transaction_list") + ",AMOUNT,CGST+SGST+IGST+CESS,TOTAL,REVERSE,"
                + String.format(PARTY_PHONE_OF, "transaction_list") + ",REMARK," + String.format(CATEGORY_OF, "transaction_list")
                + " FROM transaction_list WHERE POSITION=? AND "
                + (gst ? "bill_type=0" : "bill_type!=0") + (nz(dateFilter).trim().isEmpty() ? "" : " AND " + dateFilter)
                + " ORDER BY SYSDATE,TIMESTAMP";
        ArrayList<PurchaseRecord> list = new ArrayList<>();
        try (Cursor c = query(sql, position)) {
            while (c.moveToNext()) {
                // Arguments follow the SELECT order: number, date, party, taxable, tax, total,
                // reverse charge, phone, remark and category.
                list.add(new PurchaseRecord(str(c, 0), str(c, 1), str(c, 2), c.getDouble(3), c.getDouble(4), c.getDouble(5),
                        c.getInt(6), str(c, 7), str(c, 8), str(c, 9)));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    public static ArrayList<PurchaseRecord> getTransactions(int position, Context context, String dateFilter) {
        return bills(position, true, dateFilter);
    }

    /**
     * A page of the open bills and old payments that a payment can be linked to. The query
     * selects POSITION, number, bill type, credit remaining, TIMESTAMP, DATE, total, prefix and
     * category, as PaymentInOut builds it; each row becomes an unselected entry.
     */
    public static ArrayList<DueTerm> getTransactions(int offset, int count, String listQuery) {
        ArrayList<DueTerm> list = new ArrayList<>();
        // listQuery comes whole from the caller and only gets LIMIT appended, so it must not carry
        // a LIMIT of its own.
        try (Cursor c = query(listQuery + page(offset, count))) {
            while (c.moveToNext()) {
                // Credit left (column 3) and total (column 6) are shown with two decimals, the
                // total unsigned; each entry starts unselected.
                list.add(new DueTerm(buildTitle(c.getInt(0), str(c, 7), str(c, 1), str(c, 8), "", ""),
                        InvoiceHelper.formatTwoDecimals(c.getDouble(3)), c.getInt(0), "", str(c, 5),
                        InvoiceHelper.formatTwoDecimals(c.getDouble(6)).replace("-", ""), str(c, 4), false, false));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", "getTransactions", e);
        }
        return list;
    }

    public static ArrayList<PurchaseRecord> getNonGstTransactions(int position, Context context, String dateFilter) {
        return bills(position, false, dateFilter);
    }

    public ArrayList<PurchaseRecord> getGstTransactions(int position, Context context, String dateFilter) {
        return bills(position, true, dateFilter);
    }

    /** A bill line's own unit: the secondary unit when the line was entered in it (UNIT_POSITION 1). */
    private static final String LINE_UNIT = "CASE WHEN transaction_item_list.UNIT_POSITION=1 THEN transaction_item_list.SECONDARY_UNIT "
            + "ELSE transaction_item_list.PRIMARY_UNIT END";

    /** Bill lines of one POSITION as item records (date, number, serial, item, category, rate, quantity, amounts, party). */
    private static ArrayList<ItemRecord> itemRecords(int position, String filter, String order) {
        // CATEGORY_OF is reworked to match other_categories on the line's category_id, where
        // writeLine stores a line's income or expense category.
        String sql = "SELECT DATE,prefix_id||reference_id,SNO,NAME," + String.format(CATEGORY_OF.replace("expense_id=%s.expense_id",
                "expense_id=%s.category_id"), "transaction_item_list") + ",PRICE,QTY," + LINE_UNIT + ",AMOUNT,"
                + String.format(PARTY_NAME_OF, "transaction_item_list") + "," + String.format(PARTY_PHONE_OF, "transaction_item_list")
                + ",TOTAL,HSN FROM transaction_item_list WHERE POSITION=?" + (nz(filter).trim().isEmpty() ? "" : " AND " + filter)
                + reportFilter() + nz(order);
        ArrayList<ItemRecord> list = new ArrayList<>();
        try (Cursor c = query(sql, position)) {
            while (c.moveToNext()) {
                // The constructor takes values from this row, and the fields below are then set
                // directly as well.
                ItemRecord item = new ItemRecord(str(c, 1), str(c, 3), str(c, 12), str(c, 7), str(c, 2), c.getDouble(5),
                        c.getDouble(8), str(c, 10), str(c, 9), "", "", 2);
                item.date = str(c, 0);
                item.refNo = str(c, 1);
                item.serialNo = str(c, 2);
                item.itemName = str(c, 3);
                item.category = str(c, 4);
                item.price = c.getDouble(5);
                item.quantity = c.getDouble(6);
                item.partyName = str(c, 9);
                item.total = c.getDouble(11);
                list.add(item);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    /**
     * The item, category or party a report was picked for, as the screens leave it in
     * InvoiceHelper.selectedDate (" AND SNO=..", " AND category_id=..", " AND PHONE=..",
     * " AND transaction_list.expense_id=.."): checked against the line's bill, whose columns it
     * may name, the line's own columns coming through.
     */
    private static String reportFilter() {
        String filter = nz(InvoiceHelper.selectedDate);
        // An empty filter adds nothing, so every line of the POSITION counts.
        return filter.trim().isEmpty() ? "" : " AND EXISTS (SELECT 1 FROM transaction_list WHERE transaction_list.TIMESTAMP="
                + "transaction_item_list.TIMESTAMP AND transaction_list.POSITION=transaction_item_list.POSITION" + filter + ")";
    }

    public static ArrayList<ItemRecord> getItemRows(int position, String filter, String order) {
        return itemRecords(position, filter, order);
    }

    public static ArrayList<ItemRecord> getSaleItemRows(int position, String filter, String order) {
        return itemRecords(position, filter, order);
    }

    public ArrayList<ItemRecord> getItemWiseTransactions(int position, String filter, String order) {
        return itemRecords(position, filter, order);
    }

    public ArrayList<ItemRecord> getItemsByTypeOrdered(int position, String filter, String order) {
        return itemRecords(position, filter, order);
    }

    public ArrayList<ItemRecord> getItemsByTypeAll(int position, String filter) {
        return itemRecords(position, filter, "");
    }

    /**
     * GST report lines: bill lines joined with their bill and party. rateColumn is PRICE or COST;
     * withCategory also reads the expense category of each line. A party picked for the report
     * comes as its filter in InvoiceHelper.selectedDate (" AND transaction_item_list.PHONE=..").
     */
    private static ArrayList<BillRecord> gstLines(String where, boolean withCategory, String rateColumn, String condition,
            String groupBy) {
        // With groupBy the amount columns are summed and the other columns come from one row of
        // each group, as SQLite does for bare columns; without it every line is its own record.
        boolean grouped = groupBy != null;
        String amount = grouped ? "SUM(transaction_item_list.%s)" : "transaction_item_list.%s";
        // rateColumn COST selects the cost and any other text PRICE, so only those two names reach
        // the SQL.
        String sql = "SELECT transaction_item_list.DATE,transaction_item_list.TIME,transaction_list.prefix_id||transaction_list.reference_id,"
                + "party_list.NAME,party_list.user_phone,party_list.GSTIN,transaction_list.STATE,transaction_list.REVERSE,"
                + "transaction_list.sys_full_paid,"
                + (withCategory ? "(SELECT o.cat_name FROM other_categories o WHERE o.expense_id=transaction_item_list.category_id)" : "''")
                + ",transaction_item_list.NAME,transaction_item_list.SNO,transaction_item_list."
                + ("COST".equalsIgnoreCase(rateColumn) ? "COST" : "PRICE") + "," + String.format(amount, "QTY") + ","
                + "transaction_item_list.GSTPERCENT,transaction_item_list.CESSPERCENT,transaction_item_list.HSN,"
                + String.format(amount, "AMOUNT") + "," + String.format(amount, "CGST") + "," + String.format(amount, "SGST") + ","
                + String.format(amount, "IGST") + "," + String.format(amount, "CESS") + "," + String.format(amount, "TOTAL") + ","
                + "transaction_item_list.itc_applicable,transaction_list.SYSDATE,transaction_item_list.POSITION,"
                + LINE_UNIT + ",transaction_item_list.reference_id "
                + "FROM transaction_item_list LEFT JOIN transaction_list ON transaction_item_list.TIMESTAMP=transaction_list.TIMESTAMP "
                + "AND transaction_item_list.POSITION=transaction_list.POSITION LEFT JOIN party_list ON "
                + "transaction_item_list.PHONE=party_list.PHONE WHERE " + where
                + (nz(condition).trim().isEmpty() ? "" : " AND " + condition) + nz(InvoiceHelper.selectedDate)
                + (grouped ? " GROUP BY " + groupBy : "") + " ORDER BY transaction_item_list.SYSDATE,transaction_item_list.TIMESTAMP";
        ArrayList<BillRecord> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                BillRecord record = new BillRecord();
                record.date = str(c, 0);
                record.time = str(c, 1);
                record.invoiceNo = str(c, 2);
                record.number = record.invoiceNo;
                record.partyName = str(c, 3);
                record.name = record.partyName;
                record.phone = str(c, 4);
                record.gstin = str(c, 5);
                record.placeOfSupply = str(c, 6);
                record.state = record.placeOfSupply;
                record.reverseCharge = c.getInt(7);
                record.fullyPaidOn = str(c, 8);
                record.expenseCategory = str(c, 9);
                record.category = record.expenseCategory;
                record.itemName = str(c, 10);
                record.serialNo = str(c, 11);
                record.rate = c.getDouble(12);
                record.price = record.rate;
                record.quantity = c.getDouble(13);
                record.gstRate = formatNumber(c.getDouble(14));
                record.cessRate = formatNumber(c.getDouble(15));
                record.hsn = str(c, 16);
                record.hsnCode = record.hsn;
                record.amount = c.getDouble(17);
                record.cgst = c.getDouble(18);
                record.sgst = c.getDouble(19);
                record.igst = c.getDouble(20);
                record.cess = c.getDouble(21);
                record.total = c.getDouble(22);
                // itc_applicable 0 is reported as Yes, anything else as No.
                record.itcApplicable = c.getInt(23) == 0 ? "Yes" : "No";
                // With HSN grouping invoiceDate carries column 26, the line unit from LINE_UNIT;
                // otherwise the bill's SYSDATE.
                record.invoiceDate = grouped && groupBy.contains("HSN") ? str(c, 26) : str(c, 24);
                record.position = c.getInt(25);
                record.unit = str(c, 26);
                list.add(record);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    public ArrayList<BillRecord> getItemWiseTransactions(Context context, String where, int withCategory, String rateColumn,
            String condition) {
        return gstLines(where, withCategory == 1, rateColumn, condition, null);
    }

    /** One record per bill, amounts summed over its lines. */
    public ArrayList<BillRecord> getInvoiceWiseTransactions(Context context, String where, int withCategory, String condition) {
        return gstLines(where, withCategory == 1, "PRICE", condition, "transaction_item_list.TIMESTAMP,transaction_item_list.POSITION");
    }

    /** Sales by HSN code and rate; the unit is returned in invoiceDate. */
    public ArrayList<BillRecord> getHsnSummary(String where) {
        return gstLines(where, false, "PRICE", "transaction_item_list.POSITION=0",
                "transaction_item_list.HSN,transaction_item_list.GSTPERCENT," + LINE_UNIT);
    }

    public static ArrayList<BillRecord> queryItems(Activity activity, String where, int withCategory, String rateColumn, String condition) {
        return gstLines(where, withCategory == 1, rateColumn, condition, null);
    }

    public static ArrayList<BillRecord> queryItemsByBillType(Activity activity, String where, String rateColumn, String condition) {
        return gstLines(where, false, rateColumn, condition, null);
    }

    public static ArrayList<BillRecord> queryCategoryItems(Activity activity, String where, int withCategory, String rateColumn,
            String condition) {
        return gstLines(where, true, rateColumn, condition, null);
    }

    /**
     * GSTR-3B/4 lines: taxable amount (price), IGST (netAmount), CGST (discountAmount), SGST
     * (taxAmount), cess (totalAmount); unitId is the POSITION, id the reverse-charge flag, code the
     * GST rate ("None" without tax), quantity 1 when input tax can be claimed, stockLevel the
     * party's GST type, sortOrder the IGST flag and description the bill's place of supply.
     */
    public ArrayList<LineSummary> getTransactionItems(String where) {
        // where is SQL text placed after WHERE and may name columns of all three joined tables.
        String sql = "SELECT transaction_item_list.AMOUNT,transaction_item_list.IGST,transaction_item_list.CGST,transaction_item_list.SGST,"
                + "transaction_item_list.CESS,transaction_item_list.POSITION,transaction_item_list.REVERSE,"
                + "transaction_item_list.GSTPERCENT,transaction_item_list.itc_applicable,party_list.gst_type,transaction_list.IGST_FLAG,"
                + "transaction_list.STATE,transaction_list.bill_type "
                + "FROM transaction_item_list LEFT JOIN transaction_list ON transaction_item_list.TIMESTAMP=transaction_list.TIMESTAMP "
                + "AND transaction_item_list.POSITION=transaction_list.POSITION LEFT JOIN party_list ON "
                + "transaction_item_list.PHONE=party_list.PHONE WHERE " + where;
        ArrayList<LineSummary> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                LineSummary line = new LineSummary();
                // LineSummary keeps each amount in a field of another name: its setters place them.
                line.setPrice(c.getDouble(0));
                line.setNetAmount(c.getDouble(1));
                line.setDiscountAmount(c.getDouble(2));
                line.setTaxAmount(c.getDouble(3));
                line.setTotalAmount(c.getDouble(4));
                line.unitId = c.getInt(5);
                line.id = c.getInt(6);
                // Bills of type 2 report "None" as their rate, others the formatted GSTPERCENT, so
                // 18.0 becomes "18".
                line.code = c.getInt(12) == 2 ? "None" : formatNumber(c.getDouble(7));
                // itc_applicable 0 or 1 sets quantity to 1, larger values 0.
                line.quantity = c.getInt(8) <= 1 ? 1 : 0;
                line.stockLevel = c.getInt(9);
                // Only the IGST_FLAG text "1" gives 1.
                line.sortOrder = "1".equals(str(c, 10)) ? 1 : 0;
                line.description = str(c, 11);
                list.add(line);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    /** Sales less sales returns (bill totals) in a date range. */
    public Double getTurnover(String where) {
        // SQLite's TOTAL gives 0.0 when no row matches, so an empty range reads 0. Example: sales
        // of 1000 and 500 with a return of 200 give 1300.
        return decimal("SELECT TOTAL(CASE WHEN POSITION=0 THEN ABS(TOTAL) WHEN POSITION=3 THEN -ABS(TOTAL) ELSE 0 END) "
                + "FROM transaction_list WHERE " + where);
    }

    /** Movements of item sno in a date range; service items (flag) report values. */
    public ArrayList<LedgerEntry> getItemLedger(String dateRange, String sno, boolean service) {
        ArrayList<LedgerEntry> list = new ArrayList<>();
        // For services the value in BALANCE takes the sign of the quantity, so removals still show
        // negative: AMOUNT -2 with BALANCE 100 gives -100. Their unit position is then reported as
        // 0.
        String sql = "SELECT DATE,POSITION,prefix_id||reference_id," + (service ? "BALANCE*CASE WHEN AMOUNT<0 THEN -1 ELSE 1 END" : "AMOUNT")
                + ",PRICE,REMARK,UNIT_POSITION,CONVERSION_RATE,PRIMARY_UNIT,SECONDARY_UNIT FROM product_ledger WHERE SNO=? AND "
                + dateRange + " ORDER BY SYSDATE,TIMESTAMP";
        try (Cursor c = query(sql, sno)) {
            while (c.moveToNext()) {
                list.add(new LedgerEntry(str(c, 0), c.getInt(1), str(c, 2), c.getDouble(3), str(c, 4), str(c, 5),
                        service ? 0 : c.getInt(6), c.getDouble(7), str(c, 8), str(c, 9)));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    /**
     * Totals for the profit and loss view in this order: sales, sales returns, purchases, purchase
     * returns, tax on sales, tax on purchases, other income, other expense, stock adjustments.
     * clause is a WHERE on SYSDATE. The view of one category, item or party comes with its filter
     * in InvoiceHelper.selectedDate (" AND category_id=..", " AND SNO=..", " AND PHONE=.."): the
     * bills are then summed over their lines, which carry those columns.
     */
    public static ArrayList<Double> queryProfitLoss(String clause) {
        String filter = nz(InvoiceHelper.selectedDate);
        // With a filter the sums come from bill lines, which carry SNO and category_id, rather
        // than from headers.
        String bills = filter.trim().isEmpty() ? "transaction_list" : "transaction_item_list";
        // clause must start with WHERE when given; without one every row counts.
        String where = (nz(clause).trim().isEmpty() ? " WHERE 1=1" : clause) + filter;
        ArrayList<Double> totals = new ArrayList<>();
        // ABS makes each total positive whatever sign the rows were stored with.
        totals.add(decimal("SELECT TOTAL(ABS(AMOUNT)) FROM " + bills + where + " AND POSITION=0"));
        totals.add(decimal("SELECT TOTAL(ABS(AMOUNT)) FROM " + bills + where + " AND POSITION=3"));
        totals.add(decimal("SELECT TOTAL(ABS(AMOUNT)) FROM " + bills + where + " AND POSITION=9"));
        totals.add(decimal("SELECT TOTAL(ABS(AMOUNT)) FROM " + bills + where + " AND POSITION=4"));
        // Tax on sales is sales tax less returns tax: sales tax 180 and returns tax 18 give 162;
        // tax on purchases below nets purchase returns the same way.
        totals.add(decimal("SELECT TOTAL(CASE WHEN POSITION=0 THEN ABS(CGST+SGST+IGST+CESS) ELSE -ABS(CGST+SGST+IGST+CESS) END) "
                + "FROM " + bills + where + " AND (POSITION=0 OR POSITION=3)"));
        totals.add(decimal("SELECT TOTAL(CASE WHEN POSITION=9 THEN ABS(CGST+SGST+IGST+CESS) ELSE -ABS(CGST+SGST+IGST+CESS) END) "
                + "FROM " + bills + where + " AND (POSITION=9 OR POSITION=4)"));
        // Income and expense use the bill TOTAL rather than the taxable amount.
        totals.add(decimal("SELECT TOTAL(ABS(TOTAL)) FROM " + bills + where + " AND POSITION=14"));
        totals.add(decimal("SELECT TOTAL(ABS(TOTAL)) FROM " + bills + where + " AND POSITION=15"));
        // Stock adjustments are the value added (23) less the value removed (24); the same where
        // and filter are applied, so they must only name columns product_ledger has.
        totals.add(decimal("SELECT TOTAL(CASE WHEN POSITION=23 THEN BALANCE ELSE -BALANCE END) FROM product_ledger" + where
                + " AND (POSITION=23 OR POSITION=24)"));
        return totals;
    }

    /** Money paid out and received in payments (POSITION 16 and 17) under clause. */
    public static ArrayList<Double> queryPaymentTotals(String clause) {
        // An empty clause counts every payment; a given one must start with WHERE.
        String where = nz(clause).trim().isEmpty() ? " WHERE 1=1" : clause;
        ArrayList<Double> totals = new ArrayList<>();
        totals.add(decimal("SELECT TOTAL(ABS(AMOUNT)) FROM payment_ledger" + where + " AND POSITION=16"));
        totals.add(decimal("SELECT TOTAL(ABS(AMOUNT)) FROM payment_ledger" + where + " AND POSITION=17"));
        return totals;
    }

    /** The dashboard line about today: sales count and total. */
    public String getSummaryText() {
        // Today as yyyy-MM-dd, matched against SYSDATE.
        String day = today();
        int count = number("SELECT COUNT(*) FROM transaction_list WHERE POSITION=0 AND SYSDATE=?", day);
        double total = decimal("SELECT TOTAL(TOTAL) FROM transaction_list WHERE POSITION=0 AND SYSDATE=?", day);
        // Example: two sales of 100 and 150 today give "2 sales today, 250.00"; none gives "0
        // sales today, 0.00".
        return count + " " + (count == 1 ? "sale" : "sales") + " today, " + twoDecimals(total);
    }

    // ----------------------------------------------------------------------------------------
    // Dues (bills with credit left)

    /**
     * Bills with credit left and a due date, with their parties: the search conditions name
     * transaction_list and party_list columns, and SOON is the number of days until the bill is due.
     */
    private static final String DUE_BILLS = "CAST(julianday(due_sysdate)-julianday(date('now','localtime')) AS INTEGER) AS SOON "
            + "FROM transaction_list LEFT JOIN party_list ON transaction_list.PHONE=party_list.PHONE "
            + "WHERE credit_remaining>0 AND due_sysdate!=''";

    /** How many bills of the listed types are due under the extra SOON condition. */
    public static int countDueBills(ArrayList types, String soonCondition, String extra) {
        int count = 0;
        for (Object type : types) {
            // A NamedCount gives its count as the POSITION; any other entry is parsed from its
            // text.
            int position = type instanceof NamedCount ? ((NamedCount) type).count : (int) parse(String.valueOf(type));
            // DUE_BILLS begins with the SOON column and carries its own WHERE, so it is wrapped in
            // a subquery; soonCondition can test SOON, as " AND SOON<0" for overdue bills. One
            // count runs per type and the counts add up.
            count += number("SELECT COUNT(*) FROM (SELECT " + DUE_BILLS + " AND POSITION=?" + nz(soonCondition) + nz(extra) + ")",
                    position);
        }
        return count;
    }

    /**
     * A page of due bills. whereClause is a further condition on the due bills (starting with AND,
     * or with WHERE, may use SOON).
     */
    public static ArrayList<DueEntry> queryDueTransactions(int offset, int count, String whereClause, String orderClause, ArrayList types) {
        String where = nz(whereClause).trim();
        // DUE_BILLS already has a WHERE, so a leading WHERE becomes AND: "WHERE SOON<0" turns into
        // "AND  SOON<0".
        if (where.toUpperCase().startsWith("WHERE")) {
            where = "AND " + where.substring(5);
        }
        // SOON is whole days from today to the due date, so a bill due yesterday has -1.
        String sql = "SELECT transaction_list.TIMESTAMP,POSITION,transaction_list.PHONE,party_list.NAME,credit_remaining,DUE_DATE,"
                + "transaction_list.prefix_id||transaction_list.reference_id AS REFERENCE,TOTAL,party_list.user_phone,"
                + "transaction_list.DATE,SYSDATE,due_sysdate," + DUE_BILLS + " " + where + nz(orderClause) + page(offset, count);
        ArrayList<DueEntry> list = new ArrayList<>();
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                // Credit left and total are shown with two decimals; the reference joins prefix
                // and number.
                list.add(new DueEntry(str(c, 0), c.getInt(1), str(c, 2), str(c, 3), twoDecimals(c.getDouble(4)), str(c, 5),
                        str(c, 6), twoDecimals(c.getDouble(7)), str(c, 9)));
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    public static ArrayList<DueEntry> queryDueTxns(int offset, int count, String whereClause, String orderClause, ArrayList types) {
        return queryDueTransactions(offset, count, whereClause, orderClause, types);
    }

    // ----------------------------------------------------------------------------------------
    // Credit book (CreditBookPdfTask)

    /** Ledger rows of the party InvoiceHelper.pendingReference in a date range. */
    public ArrayList<LedgerItem> getPartyTransactions(String dateWhere) {
        ArrayList<LedgerItem> list = new ArrayList<>();
        // The account name is looked up from PAYMENTTYPE and is empty when no account has that
        // keyid, as for CREDIT's 0.
        String sql = "SELECT DATE,TIME,POSITION,TIMESTAMP,AMOUNT,prefix_id||reference_id,PUREREMARK,bill_type,"
                + "(SELECT NAME FROM payment_type_balance b WHERE b.keyid=contact_ledger.PAYMENTTYPE) FROM contact_ledger "
                + "WHERE PHONE=? AND " + dateWhere + " ORDER BY SYSDATE,TIMESTAMP";
        try (Cursor c = query(sql, InvoiceHelper.pendingReference)) {
            while (c.moveToNext()) {
                // PUREREMARK is the row title and is also kept as paymentReference.
                LedgerItem item = new LedgerItem(str(c, 6), str(c, 0), c.getInt(2), str(c, 3), twoDecimals(c.getDouble(4)), 0,
                        str(c, 8), "", "", "", "");
                item.referenceNo = str(c, 5);
                item.paymentReference = str(c, 6);
                item.kind = c.getInt(7);
                list.add(item);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }

    /** Movements of money account accountId (0 for every account) in a date range. */
    public ArrayList<LedgerItem> getAccountTransactions(int accountId, String dateWhere) {
        ArrayList<LedgerItem> list = new ArrayList<>();
        // dateWhere is trimmed and prefixed with "payment_ledger.", so it must begin with a column
        // name: "SYSDATE BETWEEN ..." becomes "payment_ledger.SYSDATE BETWEEN ...". accountId 0
        // matches every account.
        String sql = "SELECT payment_ledger.DATE,payment_ledger.TIME,payment_ledger.POSITION,payment_ledger.TIMESTAMP,"
                + "payment_ledger.AMOUNT,payment_ledger.prefix_id||payment_ledger.reference_id,payment_ledger.PUREREMARK,"
                + "payment_ledger.bill_type,payment_type_balance.NAME,party_list.NAME,party_list.user_phone,payment_ledger.keyid "
                + "FROM payment_ledger LEFT JOIN payment_type_balance ON payment_ledger.keyid=payment_type_balance.keyid "
                + "LEFT JOIN party_list ON payment_ledger.PHONE=party_list.PHONE WHERE "
                + (accountId == 0 ? "1=1" : "payment_ledger.keyid=" + accountId) + " AND payment_ledger." + dateWhere.trim()
                + " ORDER BY payment_ledger.SYSDATE,payment_ledger.TIMESTAMP";
        try (Cursor c = query(sql)) {
            while (c.moveToNext()) {
                // The row's own keyid is kept, so a list over all accounts still tells each row's
                // account apart.
                LedgerItem item = new LedgerItem(str(c, 6), str(c, 0), c.getInt(2), str(c, 3), twoDecimals(c.getDouble(4)),
                        c.getInt(11), str(c, 8), str(c, 9), str(c, 10), "", "");
                item.referenceNo = str(c, 5);
                item.paymentReference = str(c, 6);
                item.kind = c.getInt(7);
                list.add(item);
            }
        } catch (Exception e) {
            Log.e("DatabaseHelper", sql, e);
        }
        return list;
    }
}
