/*
 * Checks a spreadsheet of items or parties before it is written to the database, and then writes
 * the rows that passed. onCreate reads the first sheet of an HSSF workbook from the intent's data
 * path. Each data row becomes an ImportRow, and its errors decide whether it joins validRows or
 * invalidRows. The boolean extra "isItem" picks the layout: 22 item columns after three header
 * rows, or 9 party columns after two. refreshTabsAndLists moves rows whose name already exists
 * into the error list and shows both lists, and importer(View) later writes validRows into
 * product_list or party_list and closes the activity.
 */
package melnoria.gstbillingapp.utility.bulk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.LoadingDialog;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import bulk.ImportListAdapter;
import bulkimport.ImportRow;
import bulk.TabSelectListener;

import app.math.NumberParser;

import app.config.BusinessDetailsWriter;

import app.menu.ToolbarHelper;

import util.ErrorLogger;

import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import model.StringListHolder;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * The parse step, the filter step and the write step share state only through these public fields.
 * validRows is swapped for a new filtered list rather than edited in place, so anything that holds
 * the old list reference stops seeing the current rows.
 */
public class BulkAdd extends BaseActivity {
    /**
     * Fixed in onCreate from the "isItem" extra. It selects the column layout, the header count,
     * the duplicate checks, the tab labels and the table that importer writes to.
     */
    public boolean isItemImport;
    /**
     * Only getPath() of this URI is used, and that path is opened as a plain File.
     */
    public Uri fileUri;
    public TextView emptyMessage;
    public TabLayout tabLayout;
    public RecyclerView successList;
    public RecyclerView errorList;
    /**
     * Holds ImportRow objects with no errors. refreshTabsAndLists and the party phone check each
     * replace it with a filtered copy, and importer writes every row still left in it.
     */
    public ArrayList validRows;
    /**
     * Holds rows that failed a column check, plus rows later moved here by the duplicate-name or
     * duplicate-phone checks. Nothing from this list is ever written to the database.
     */
    public ArrayList invalidRows;
    public ExtendedFloatingActionButton proceedButton;
    /**
     * While parsing, a GSTIN prefix is matched against its d array. importer then reads its b
     * array at the index found by that match.
     */
    public final b_2 stateTable = new b_2();

    /**
     * Returns true only for null or the zero-length string. A string of spaces such as " " counts
     * as non-empty, so a cell holding only spaces passes every "cannot be empty" check.
     */
    public static boolean isEmpty(String myString) {
        if (myString == null) {
            return true;
        } else if (myString.equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "12", "1e3" or "NaN". Null makes
     * parseDouble throw, which is caught here, so null and unparsable text both return false.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    /**
     * Turns any cell into text by its type. A missing cell makes getCellType throw, which is
     * caught, so it returns "". A type matching no case also falls through to "".
     */
    public static String getCellText(Cell cellVal) {
        try {
            switch (cellVal.getCellType()) {
                case Cell.CELL_TYPE_BOOLEAN:
                    return String.valueOf(cellVal.getBooleanCellValue());
                case Cell.CELL_TYPE_BLANK:
                    return "";
                case Cell.CELL_TYPE_NUMERIC:
                    return String.valueOf(cellVal.getNumericCellValue());
                // A formula cell yields its formula text, not its computed value.
                case Cell.CELL_TYPE_FORMULA:
                    return cellVal.getCellFormula();
                case Cell.CELL_TYPE_STRING:
                    return cellVal.getStringCellValue();
                case Cell.CELL_TYPE_ERROR:
                    return String.valueOf(cellVal.getErrorCellValue());
            }
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Moves every valid row whose name already exists in the database into invalidRows with a
     * "Name Exists" error. It then rebuilds both RecyclerView adapters and the two tab titles,
     * which carry the row counts, and shows or hides the empty message and the proceed button.
     * Adapters are created after validRows is reassigned, so they hold the filtered list.
     */
    public final void refreshTabsAndLists() {
        ArrayList tempList = new ArrayList();
        for (int i = 0; i < validRows.size(); i++) {
            DatabaseHelper databaseHelper = App.getDatabaseHelper();
            String name = ((ImportRow) validRows.get(i)).name;
            boolean check = !isItemImport;
            // The flag is true for party imports and false for item imports, so the database
            // helper is told which kind of record is being checked.
            int count = databaseHelper.countByName(name, check);
            // A row is moved, not copied: it goes only to invalidRows and is left out of tempList,
            // so it is never imported.
            if (count > 0) {
                ((ImportRow) validRows.get(i)).addError("Name Exists");
                invalidRows.add((ImportRow) validRows.get(i));
            } else {
                tempList.add((ImportRow) validRows.get(i));
            }
        }
        validRows = tempList;
        // Orientation 1 is vertical; false means the list is not reversed.
        successList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        successList.setItemAnimator(new DefaultItemAnimator());
        ImportListAdapter importerListAdapter = new ImportListAdapter(this, validRows);
        successList.setAdapter(importerListAdapter);

        errorList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        errorList.setItemAnimator(new DefaultItemAnimator());
        importerListAdapter = new ImportListAdapter(this, invalidRows);
        errorList.setAdapter(importerListAdapter);
        // These titles replace the plain uppercase ones set in onCreate. The count and a closing
        // ")" are appended after what ErrorLogger.appendResource writes, so a list of 5 rows ends
        // its title with "5)".
        tabLayout.removeAllTabs();
        if (isItemImport) {
            StringBuilder builder = new StringBuilder();
            ErrorLogger.appendResource(R.string.Items_to_be_Imported, builder, " (");
            tabLayout.addTab(tabLayout.newTab().setText(builder.append(validRows.size()).append(")").toString()));
            StringBuilder errorBuilder = new StringBuilder();
            ErrorLogger.appendResource(R.string.Items_with_Error, errorBuilder, " (");
            tabLayout.addTab(tabLayout.newTab().setText(errorBuilder.append(invalidRows.size()).append(")").toString()));
        } else {
            StringBuilder builder = new StringBuilder();
            ErrorLogger.appendResource(R.string.Party_to_be_Imported, builder, " (");
            tabLayout.addTab(tabLayout.newTab().setText(builder.append(validRows.size()).append(")").toString()));
            StringBuilder errorBuilder = new StringBuilder();
            ErrorLogger.appendResource(R.string.Party_with_Error, errorBuilder, " (");
            tabLayout.addTab(tabLayout.newTab().setText(errorBuilder.append(invalidRows.size()).append(")").toString()));
        }
        // When nothing is left to import, the proceed button is hidden, so importer cannot be
        // started with an empty list from that button.
        if (validRows.size() == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
            proceedButton.hide();
        } else {
            emptyMessage.setVisibility(View.GONE);
            proceedButton.show();
        }

        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
    }

    /**
     * Writes every row in validRows into the database, then always calls finish(), whether or not
     * an exception happened. Items go into product_list, and non-service items also get an opening
     * stock entry through addStock. Parties go into party_list, and each is followed by an
     * addParty call.
     */
    public void importer(View view) {
        try {
            DatabaseHelper databaseHelper = App.getDatabaseHelper();
            if (isItemImport) {
                boolean flag;
                Context applicationContext = this.getApplicationContext();
                // The category names are loaded once before the loop and reloaded only when a new
                // category is added, so later rows in the same import can see categories created
                // by earlier rows.
                ArrayList categoryNames = databaseHelper.loadCategoryHolders(applicationContext);
                for (int j = 0; j < this.validRows.size(); j++) {
                    ImportRow importerModel = (ImportRow) validRows.get(j);
                    // The serial row is fetched again for each item, after the previous item's
                    // insert. Its element 1 becomes this item's SNO, which both the product row
                    // and addStock use.
                    String SNO = (String) databaseHelper.loadSerialRow(this.getApplicationContext(), databaseHelper).get(1);
                    ContentValues itemData = new ContentValues();
                    itemData.put("IMAGE", "");
                    itemData.put("THUMBNAIL", "");
                    itemData.put("SNO", SNO);
                    itemData.put("NAME", importerModel.name);
                    itemData.put("hsn_code", importerModel.hsnCode);
                    itemData.put("is_service", importerModel.isService);
                    // An empty primary-unit cell never assigns primaryUnit, so it is set to ""
                    // here. The column then gets an empty string rather than null.
                    if (importerModel.primaryUnit == null) {
                        importerModel.primaryUnit = "";
                    }
                    itemData.put("PRIMARY_UNIT", importerModel.primaryUnit);
                    itemData.put("SECONDARY_UNIT", importerModel.secondaryUnit);
                    itemData.put("CONVERSION_RATE", importerModel.conversionRate);
                    itemData.put("STOCK_ALERT_AT", importerModel.stockAlertAt);
                    itemData.put("BARCODE", importerModel.barcode);
                    itemData.put("DESCRIPTION", importerModel.description);
                    itemData.put("gst_percent", importerModel.gstPercent);
                    itemData.put("cess_percent", importerModel.cessPercent);
                    itemData.put("PRICE", importerModel.price);

                    // The secondary price is written only when the item has a secondary unit.
                    // Otherwise the column is left out of the insert.
                    if (!isEmpty(importerModel.secondaryUnit)) {
                        itemData.put("price_secondary", importerModel.priceSecondary);
                    }

                    itemData.put("discount_percentage", importerModel.discountPercentage);
                    itemData.put("price_excl_tax", importerModel.priceExclTax);
                    itemData.put("cost_excl_tax", importerModel.costExclTax);
                    itemData.put("COST", importerModel.cost);


                    // categoryId is kept outside the branches because addStock below also receives
                    // it. It stays 0 when the row names no category.
                    int categoryId = 0;
                    if (!isEmpty(importerModel.categoryName)) {
                        flag = false;
                        // The row's category name is compared, ignoring case, with every name in
                        // the first holder's items list. Any match sets flag.
                        for (int k = 0; k < ((StringListHolder) categoryNames.get(0)).items.size(); k++) {
                            if (importerModel.categoryName.equalsIgnoreCase((String) ((StringListHolder) categoryNames.get(0)).items.get(k))) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            categoryId = databaseHelper.getCategoryId(importerModel.categoryName);
                            itemData.put("category_id", categoryId);
                        } else {
                            databaseHelper.addCategory(null, importerModel.categoryName);
                            // After addCategory, the new category's id is read from
                            // BusinessDetailsWriter.lastSelectedIndex, so this line depends on
                            // addCategory setting that field first. The category list is reloaded
                            // afterwards, so a new name used again in a later row is found there.
                            categoryId = BusinessDetailsWriter.lastSelectedIndex;
                            itemData.put("category_id", categoryId);
                            categoryNames = databaseHelper.loadCategoryHolders(applicationContext);
                        }
                    } else {
                        itemData.put("category_id", 0);
                    }


                    // Opening stock is counted in primary units. Secondary stock is turned into
                    // primary units by dividing by the conversion rate: 2 primary plus 6 secondary
                    // at a rate of 12 gives 2 + 6/12 = 2.5.
                    Double stock = 0.0;
                    Double stockPrice = 0.0;
                    // Only goods (isService 0) get stock. Services skip both the STOCK column and
                    // the addStock call.
                    if (importerModel.isService == 0) {
                        stock = NumberParser.parseNumber(importerModel.stockPrimary);
                        stockPrice = NumberParser.parseNumber(importerModel.stockPricePrimary);
                        if (!isEmpty(importerModel.secondaryUnit)) {
                            if (!isEmpty(importerModel.stockSecondary)) {
                                stock = NumberParser.parseNumber(importerModel.stockPrimary)
                                        + (NumberParser.parseNumber(importerModel.stockSecondary)
                                                / (NumberParser.parseNumber(importerModel.conversionRate)));
                            }
                            BusinessDetailsWriter.logDebug(importerModel.stockPricePrimary + "/" + importerModel.stockPricePrimary.length());
                            // Column 20 is stored as "" when its cell is empty, unlike the other
                            // stock fields, which default to "0". That lets this check detect a
                            // missing primary price. It then derives the price from the secondary
                            // one: 5 per secondary unit at a rate of 12 gives 60 per primary unit.
                            if (isEmpty(importerModel.stockPricePrimary)) {
                                if (!isEmpty(importerModel.stockPriceSecondary)) {
                                    stockPrice = NumberParser.parseNumber(importerModel.stockPriceSecondary)
                                            * NumberParser.parseNumber(importerModel.conversionRate);
                                }
                            }
                        }
                        // The stock is rounded through the eight-decimal formatter, and the same
                        // formatted text is parsed back for addStock. The stock ledger and the
                        // product row therefore carry the same value.
                        itemData.put("STOCK", BusinessDetailsWriter.formatEightDecimals(stock));
                        databaseHelper.addStock(SNO, NumberParser.parseNumber(BusinessDetailsWriter.formatEightDecimals(stock)), stockPrice, "", "", "", categoryId);
                    }
                    itemData.put("itc_applicable", 0);
                    // The stock entry is added before the product row is inserted, and both use
                    // the same SNO.
                    DatabaseHelper.database.insert("product_list", null, itemData);
                }
            } else {
                for (int j = 0; j < this.validRows.size(); j++) {
                    ImportRow importerModel = (ImportRow) this.validRows.get(j);
                    ContentValues partyData = new ContentValues();

                    partyData.put("IMAGE", "");
                    partyData.put("THUMBNAIL", "");
                    partyData.put("NAME", importerModel.name);
                    partyData.put("user_phone", importerModel.phone);
                    partyData.put("ADDRESS", importerModel.address);
                    partyData.put("EMAIL", importerModel.email);
                    partyData.put("GSTIN", importerModel.gstin);
                    partyData.put("credit_limit", importerModel.creditLimit);
                    partyData.put("gst_type", importerModel.gstType);
                    // Every imported party gets country code "91"; the sheet has no column for it.
                    partyData.put("country_code", "91");
                    partyData.put("state_id", importerModel.stateId);
                    partyData.put("group_id", "");
                    partyData.put("CURRENTBALANCE", importerModel.currentBalance);

                    // stateId 0 is treated as "no state", so the state name is left empty rather
                    // than read from index 0.
                    if (importerModel.stateId != 0) {
                        partyData.put("state_name", ((String[]) stateTable.b)[importerModel.stateId]);
                    } else {
                        partyData.put("state_name", "");
                    }

                    DatabaseHelper.database.insert("party_list", null, partyData);
                    // The balance is defaulted to "0" only after the insert. The CURRENTBALANCE
                    // column keeps the raw value, and only addParty receives the "0".
                    if (importerModel.currentBalance.equalsIgnoreCase("")) {
                        importerModel.currentBalance = "0";
                    }
                    // Reads the largest PHONE value in party_list after this row's insert and
                    // passes it to addParty. The loop keeps the value of the last cursor row, and
                    // "" if the cursor has no rows.
                    Cursor cursor = DatabaseHelper.database.rawQuery("SELECT MAX(PHONE) FROM party_list", null);
                    String phone = "";
                    while (cursor.moveToNext()) {
                        phone = cursor.getString(0);
                    }
                    cursor.close();
                    databaseHelper.addParty(phone, importerModel.currentBalance, "", "", "");
                }
            }
            // Reached only when every row was written without an exception; the catch below skips
            // it.
            BusinessDetailsWriter.pendingSubtitle = BusinessDetailsWriter.getStringRes(R.string.Import);
        } catch (Exception e) {
            BusinessDetailsWriter.logDebug(e);
            BusinessDetailsWriter.showAlert(BusinessDetailsWriter.getStringRes(R.string.Error_Occurred));
        }
        // Runs on both success and failure, so the activity always closes after an import attempt.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bulk_add);
        // getExtras() is used without a check, so this screen expects to be started with the
        // "isItem" extra present.
        isItemImport = getIntent().getExtras().getBoolean("isItem");
        fileUri = getIntent().getData();
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, Boolean.TRUE);
        setSupportActionBar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        getSupportActionBar().q(true);
        toolbarHelper.setTitle(getSupportActionBar(), BusinessDetailsWriter.getStringRes(R.string.Verify_Import));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        successList = (RecyclerView) findViewById(R.id.success);
        errorList = (RecyclerView) findViewById(R.id.error);
        emptyMessage = (TextView) findViewById(R.id.np);
        proceedButton = (ExtendedFloatingActionButton) findViewById(R.id.proceed);
        // These uppercase titles hold only until refreshTabsAndLists rebuilds the tabs with counts
        // at the end of onCreate.
        tabLayout.removeAllTabs();
        if (isItemImport) {
            tabLayout.addTab(tabLayout.newTab().setText(BusinessDetailsWriter.getStringRes(R.string.Items_to_be_Imported).toUpperCase()));
            tabLayout.addTab(tabLayout.newTab().setText(BusinessDetailsWriter.getStringRes(R.string.Items_with_Error).toUpperCase()));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(BusinessDetailsWriter.getStringRes(R.string.Party_to_be_Imported).toUpperCase()));
            tabLayout.addTab(tabLayout.newTab().setText(BusinessDetailsWriter.getStringRes(R.string.Party_with_Error).toUpperCase()));
        }
        // The valid list starts visible and the error list hidden.
        successList.setVisibility(View.VISIBLE);
        errorList.setVisibility(View.GONE);
        if (isItemImport) {
            validRows = new ArrayList();
            invalidRows = new ArrayList();
            try {
                File file = new File(fileUri.getPath());
                FileInputStream stream = new FileInputStream(file);
                // HSSFWorkbook reads the binary .xls format, and only the first sheet is read.
                Iterable<Row> sheet = new HSSFWorkbook(stream).getSheetAt(0);
                // unitTable supplies two parallel lists. A unit cell is matched, ignoring case,
                // against an entry in primary, and the entry at the same index in secondary is
                // what gets stored.
                LoadingDialog unitTable = new LoadingDialog(28);
                Iterator<Row> iterator = sheet.iterator();
                int rowIndex = 0;
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    // the first three rows of the item sheet are headers
                    if (++rowIndex > 3) {
                        ImportRow importRow = new ImportRow();
                        // All 22 columns are read for each row, even after an error, so one row
                        // can collect several errors. A missing cell becomes "" through
                        // getCellText.
                        for (int column = 0; column < 22; column++) {
                            Cell cell = row.getCell(column);
                            try {
                                // Cells are forced to the string type before reading. If that
                                // fails, for example because the cell is missing, the error is
                                // ignored and getCellText still returns a value.
                                cell.setCellType(Cell.CELL_TYPE_STRING);
                            } catch (Exception e) {
                            }
                            String text = getCellText(cell);
                            // A row with an empty name is dropped silently. It appears in neither
                            // list, which is how blank trailing rows are skipped.
                            if (column == 0) {
                                if (isEmpty(text)) {
                                    importRow = null;
                                    break;
                                }
                                importRow.name = text;
                            }
                            if (column == 1) {
                                importRow.hsnCode = text;
                            }
                            // isService is required: "Y" gives 1, "N" gives 0, and both match
                            // regardless of case. An empty value or any other value adds an error.
                            if (column == 2) {
                                if (isEmpty(text)) {
                                    importRow.addError("is Service cannot be empty");
                                } else if (text.equalsIgnoreCase("Y")) {
                                    importRow.isService = 1;
                                } else if (text.equalsIgnoreCase("N")) {
                                    importRow.isService = 0;
                                } else {
                                    importRow.addError("is Service should be either 'Y' or 'N'");
                                }
                            }
                            if (column == 3 && !isEmpty(text)) {
                                boolean found = false;
                                for (int k = 0; k < ((ArrayList) unitTable.primary).size(); k++) {
                                    if (text.equalsIgnoreCase((String) ((ArrayList) unitTable.primary).get(k))) {
                                        importRow.primaryUnit = (String) ((ArrayList) unitTable.secondary).get(k);
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    importRow.addError("Primary unit does not exists");
                                }
                            }
                            // A secondary unit needs a primary unit that was already accepted. If
                            // column 3 was empty or unknown, this adds a second error on top of
                            // any earlier one.
                            if (column == 4 && !isEmpty(text)) {
                                if (isEmpty(importRow.primaryUnit)) {
                                    importRow.addError("Secondary unit added without primary unit");
                                } else {
                                    boolean found = false;
                                    for (int k = 0; k < ((ArrayList) unitTable.primary).size(); k++) {
                                        if (text.equalsIgnoreCase((String) ((ArrayList) unitTable.primary).get(k))) {
                                            importRow.secondaryUnit = (String) ((ArrayList) unitTable.secondary).get(k);
                                            found = true;
                                        }
                                    }
                                    if (!found) {
                                        importRow.addError("Secondary unit does not exists");
                                    }
                                }
                            }
                            // The conversion rate is checked only when a secondary unit was
                            // accepted. Otherwise column 5 is ignored entirely.
                            if (column == 5 && !isEmpty(importRow.secondaryUnit)) {
                                if (isEmpty(text)) {
                                    importRow.addError("Conversion rate cannot be empty");
                                } else if (isNumeric(text)) {
                                    // Zero is rejected, because importer divides secondary stock
                                    // by this rate.
                                    Double rate = Double.parseDouble(text);
                                    if (rate.doubleValue() == 0.0) {
                                        importRow.addError("Conversion rate cannot be Zero");
                                    } else {
                                        importRow.conversionRate = BusinessDetailsWriter.formatDouble(rate);
                                    }
                                } else {
                                    importRow.addError("Conversion rate cannot be read");
                                }
                            }
                            if (column == 6 && !isEmpty(text)) {
                                if (isNumeric(text)) {
                                    importRow.stockAlertAt = BusinessDetailsWriter.formatNumber(text);
                                } else {
                                    importRow.addError("Stock Alert At cannot be read");
                                }
                            }
                            if (column == 7) {
                                importRow.categoryName = text;
                            }
                            if (column == 8) {
                                importRow.barcode = text;
                            }
                            if (column == 9) {
                                importRow.description = text;
                            }
                            // GST cell values: a number is formatted, "None" is kept as "None",
                            // and "Exempted" is stored as "Exmp.". An empty cell defaults to
                            // "None", and any other text adds an error.
                            if (column == 10) {
                                if (!isEmpty(text)) {
                                    if (isNumeric(text)) {
                                        importRow.gstPercent = BusinessDetailsWriter.formatNumber(text);
                                    } else if (BusinessDetailsWriter.equalsText(text, "None")) {
                                        importRow.gstPercent = "None";
                                    } else if (BusinessDetailsWriter.equalsText(text, "Exempted")) {
                                        importRow.gstPercent = "Exmp.";
                                    } else {
                                        importRow.addError("GST rate cannot be read");
                                    }
                                } else {
                                    importRow.gstPercent = "None";
                                }
                            }
                            if (column == 11) {
                                if (!isEmpty(text)) {
                                    if (isNumeric(text)) {
                                        importRow.cessPercent = BusinessDetailsWriter.formatNumber(text);
                                    } else {
                                        importRow.addError("Cess rate cannot be read");
                                    }
                                } else {
                                    // An empty cess cell leaves cessPercent null, not "0".
                                    importRow.cessPercent = null;
                                }
                            }
                            if (column == 12 && !isEmpty(text)) {
                                if (isNumeric(text)) {
                                    importRow.price = BusinessDetailsWriter.formatNumber(text);
                                } else {
                                    importRow.addError("Price / Primary unit cannot be read");
                                }
                            }
                            if (column == 13 && !isEmpty(text)) {
                                if (isNumeric(text)) {
                                    importRow.priceSecondary = BusinessDetailsWriter.formatNumber(text);
                                } else {
                                    importRow.addError("Price / Secondary unit cannot be read");
                                }
                            }
                            if (column == 14 && !isEmpty(text)) {
                                if (isNumeric(text)) {
                                    importRow.discountPercentage = BusinessDetailsWriter.formatNumber(text);
                                } else {
                                    importRow.addError("Discount (%) cannot be read");
                                }
                            }
                            // The sheet asks whether the price is tax-inclusive, but the field
                            // stores the opposite: "Y" (inclusive) gives priceExclTax 0 and "N"
                            // gives 1. Column 17 works the same way for cost.
                            if (column == 15) {
                                if (isEmpty(text)) {
                                    importRow.addError("Price Tax Inclusive cannot be empty");
                                } else if (text.equalsIgnoreCase("Y")) {
                                    importRow.priceExclTax = 0;
                                } else if (text.equalsIgnoreCase("N")) {
                                    importRow.priceExclTax = 1;
                                } else {
                                    importRow.addError("Price Tax Inclusive should be either 'Y' or 'N'");
                                }
                            }
                            if (column == 16 && !isEmpty(text)) {
                                if (isNumeric(text)) {
                                    importRow.cost = BusinessDetailsWriter.formatNumber(text);
                                } else {
                                    importRow.addError("Cost cannot be read");
                                }
                            }
                            if (column == 17) {
                                if (isEmpty(text)) {
                                    importRow.addError("Cost Tax Inclusive cannot be empty");
                                } else if (text.equalsIgnoreCase("Y")) {
                                    importRow.costExclTax = 0;
                                } else if (text.equalsIgnoreCase("N")) {
                                    importRow.costExclTax = 1;
                                } else {
                                    importRow.addError("Cost Tax Inclusive should be either 'Y' or 'N'");
                                }
                            }
                            // Stock quantity is formatted with up to eight decimals and no
                            // trailing zeros, so "3.0" becomes "3" and "2.5" stays "2.5". If that
                            // fails, the raw text is kept. An empty cell gives "0".
                            if (column == 18) {
                                if (!isEmpty(text)) {
                                    if (isNumeric(text)) {
                                        String formatted;
                                        try {
                                            Double quantity = NumberParser.parseNumber(text);
                                            // The shared formatter is created on first use and
                                            // reused on later calls.
                                            if (BusinessDetailsWriter.eightDecimalFormat == null) {
                                                BusinessDetailsWriter.eightDecimalFormat = new DecimalFormat("#.########");
                                            }
                                            formatted = BusinessDetailsWriter.eightDecimalFormat.format(quantity);
                                        } catch (Exception e) {
                                            formatted = "" + text;
                                        }
                                        importRow.stockPrimary = formatted;
                                    } else {
                                        importRow.addError("Stock Quantity in Primary cannot be read");
                                    }
                                } else {
                                    importRow.stockPrimary = "0";
                                }
                            }
                            if (column == 19) {
                                if (!isEmpty(text)) {
                                    if (isNumeric(text)) {
                                        importRow.stockSecondary = BusinessDetailsWriter.formatNumber(text);
                                    } else {
                                        importRow.addError("Stock Quantity in Secondary cannot be read");
                                    }
                                } else {
                                    importRow.stockSecondary = "0";
                                }
                            }
                            if (column == 20) {
                                if (!isEmpty(text)) {
                                    if (isNumeric(text)) {
                                        importRow.stockPricePrimary = BusinessDetailsWriter.formatNumber(text);
                                    } else {
                                        importRow.addError("Stock Price in Primary cannot be read");
                                    }
                                } else {
                                    // "" rather than "0" here, so importer can tell that no
                                    // primary stock price was given.
                                    importRow.stockPricePrimary = "";
                                }
                            }
                            if (column == 21) {
                                if (!isEmpty(text)) {
                                    if (isNumeric(text)) {
                                        importRow.stockPriceSecondary = BusinessDetailsWriter.formatNumber(text);
                                    } else {
                                        importRow.addError("Stock Price in Secondary cannot be read");
                                    }
                                } else {
                                    importRow.stockPriceSecondary = "0";
                                }
                            }
                        }
                        // A null row is one dropped for an empty name. Every other row goes to
                        // exactly one list, depending on whether addError was called for it.
                        if (importRow != null) {
                            if (importRow.hasError) {
                                invalidRows.add(importRow);
                            } else {
                                validRows.add(importRow);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A read or parse failure keeps the rows gathered so far, and the screen still
                // refreshes with them.
                e.printStackTrace();
            }
            refreshTabsAndLists();
        } else {
            validRows = new ArrayList();
            invalidRows = new ArrayList();
            try {
                // Party sheet: two header rows, nine columns.
                File file = new File(fileUri.getPath());
                FileInputStream stream = new FileInputStream(file);
                Iterator<Row> iterator = new HSSFWorkbook(stream).getSheetAt(0).iterator();
                int rowIndex = 0;
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    // the first two rows of the party sheet are headers
                    if (++rowIndex > 2) {
                        ImportRow importRow = new ImportRow();
                        // No step in this loop calls addError. Every parsed party row therefore
                        // lands in validRows here, and party errors come only from the phone check
                        // below and the name check in refreshTabsAndLists.
                        for (int column = 0; column < 9; column++) {
                            Cell cell = row.getCell(column);
                            try {
                                cell.setCellType(Cell.CELL_TYPE_STRING);
                            } catch (Exception e) {
                            }
                            String text = getCellText(cell);
                            if (column == 0) {
                                if (isEmpty(text)) {
                                    importRow = null;
                                    break;
                                }
                                importRow.name = text;
                            }
                            if (column == 1) {
                                importRow.phone = text;
                            }
                            if (column == 2) {
                                importRow.email = text;
                            }
                            if (column == 3) {
                                importRow.address = text;
                            }
                            if (column == 4) {
                                // Credit limit and balance go through formatNumber without the
                                // isNumeric check used for item columns.
                                importRow.creditLimit = BusinessDetailsWriter.formatNumber(text);
                            }
                            if (column == 5) {
                                importRow.currentBalance = BusinessDetailsWriter.formatNumber(text);
                            }
                            if (column == 6) {
                                // "Regular - Registered" gives 0 and "Regular - Composite" gives
                                // 1. "Unregistered / Customer", and any text matching none of the
                                // three, gives 2.
                                int gstType = BusinessDetailsWriter.equalsText(text, "Regular - Registered") ? 0 : 2;
                                if (BusinessDetailsWriter.equalsText(text, "Regular - Composite")) {
                                    gstType = 1;
                                }
                                if (BusinessDetailsWriter.equalsText(text, "Unregistered / Customer")) {
                                    gstType = 2;
                                }
                                importRow.gstType = gstType;
                            }
                            if (column == 7) {
                                importRow.gstin = text;
                                if (!BusinessDetailsWriter.equalsText(text, "") && text.length() >= 2) {
                                    // the state is taken from the first two characters of the GSTIN
                                    for (int k = 0; k < ((String[]) stateTable.d).length; k++) {
                                        // The state code is the GSTIN's first two characters
                                        // matched case-insensitively against stateTable.d; the
                                        // index found becomes stateId, which importer() later uses
                                        // to index stateTable.b for the state name, so both arrays
                                        // must share the same order. A GSTIN shorter than two
                                        // characters is not looked up and keeps stateId 0.
                                        if (text.substring(0, 2).equalsIgnoreCase(((String[]) stateTable.d)[k])) {
                                            importRow.stateId = k;
                                            break;
                                        }
                                        // The index is set to 0 only after every entry has been
                                        // compared with no match.
                                        if (k == ((String[]) stateTable.d).length - 1) {
                                            importRow.stateId = 0;
                                        }
                                    }
                                }
                            }
                        }
                        if (importRow != null) {
                            if (importRow.hasError) {
                                invalidRows.add(importRow);
                            } else {
                                validRows.add(importRow);
                            }
                        }
                    }
                }
                // This is always true inside the party branch. It removes rows whose non-empty
                // phone number already exists in the database.
                if (!isItemImport) {
                    ArrayList tempList = new ArrayList();
                    for (int i = 0; i < validRows.size(); i++) {
                        // A row with no phone number skips the check and stays valid.
                        if (!BusinessDetailsWriter.equalsText(((ImportRow) validRows.get(i)).phone, "")) {
                            DatabaseHelper databaseHelper = App.getDatabaseHelper();
                            String phone = ((ImportRow) validRows.get(i)).phone;
                            // A false result from isPhoneAvailable means the number is already
                            // used, so the row is moved to invalidRows with a "Phone Number
                            // Exists" error.
                            if (!databaseHelper.isPhoneAvailable(phone, "", false)) {
                                ((ImportRow) validRows.get(i)).addError("Phone Number Exists");
                                invalidRows.add((ImportRow) validRows.get(i));
                            } else {
                                tempList.add((ImportRow) validRows.get(i));
                            }
                        } else {
                            tempList.add((ImportRow) validRows.get(i));
                        }
                    }
                    validRows = tempList;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the item branch, a party parse failure discards every valid row and shows
                // an alert, so nothing can be imported. Rows already in invalidRows are kept.
                validRows.clear();
                BusinessDetailsWriter.showAlert(BusinessDetailsWriter.getStringRes(R.string.Error_Occurred));
            }
            // Runs even after a failure, so the tabs and the empty message reflect the cleared
            // list.
            refreshTabsAndLists();
        }
    }

}
