/*
 * Tests for bulk import of items and parties from .xls sheets. sheet() writes a temporary
 * workbook. pickSheet() walks BulkAddHome through upload, the file-pick answer and next, then
 * launches the BulkAdd check screen, which splits rows into validRows and invalidRows. importer()
 * writes the valid rows to the database and finishes, and the tests then read product_list,
 * category_list and party_list directly. Items come from PanelSteps.ITEM entry 8 and parties from
 * CONTACT entry 3. A file that is not .xls is refused before the check screen.
 */
package melnoria.gstbillingapp.utility.bulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Items and parties imported from an Excel (.xls) sheet. */
@RunWith(RobolectricTestRunner.class)
public class BulkAddTest {

    /**
     * Section index passed to pickSheet for the party import.
     */
    private static final int CONTACT = 2;
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /** A sheet with the given number of header rows, then the rows (null cells stay empty). */
    private static File sheet(int headerRows, String[]... rows) throws Exception {
        File file = File.createTempFile("import", ".xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Sheet1");
            // r carries on after the headers, so data rows start at row headerRows. Example:
            // sheet(3, a, b) puts headers in rows 0 to 2, a in row 3 and b in row 4.
            int r = 0;
            for (; r < headerRows; r++) {
                // Header rows fill only column 0.
                sheet.createRow(r).createCell(0).setCellValue("Header " + r);
            }
            for (String[] values : rows) {
                Row row = sheet.createRow(r++);
                for (int c = 0; c < values.length; c++) {
                    // A null value creates no cell at all, so the reader sees a missing cell
                    // rather than an empty string.
                    if (values[c] != null) {
                        row.createCell(c).setCellValue(values[c]);
                    }
                }
            }
            // The workbook is written before try-with-resources closes the book and the stream.
            book.write(out);
        }
        return file;
    }

    /** Bulk import ▸ Upload ▸ the sheet picked ▸ Next: the check screen. */
    private static BulkAdd pickSheet(int section, int item, File xls) throws Exception {
        BulkAddHome home = PanelSteps.open(PanelSteps.openPanel(), section, item);
        home.upload(null);
        // Waits for the file-pick request that upload started, then answers it with the given
        // file.
        ShadowActivity.IntentForResult pick = BackupSteps.awaitForResult(home, 16, 5000);
        BackupSteps.answerWithFile(home, pick, xls);
        home.next(null);
        // Next starts the check screen, which is then launched from that intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Host.launch(next);
    }

    private static String[] item(String name, String isService, String stock, String price) {
        // 22 columns: name in 0, the service flag in 2, price in 12, stock in 18, and Y in 15 and
        // 17 for every row. The tests put the category in column 7.
        String[] row = new String[22];
        row[0] = name;
        row[2] = isService;
        row[12] = price;
        row[15] = "Y";
        row[17] = "Y";
        row[18] = stock;
        return row;
    }

    @Test
    public void itemsAreCheckedAndImportedWithTheirStock() throws Exception {
        String[] pen = item("Pen", "N", "10", "25");
        pen[7] = "Stationery";
        // Three rows give one valid and one invalid, so one of the two bad rows is listed in
        // neither list.
        File xls = sheet(3, pen, item("Bad Row", "X", "1", "1"), item(null, "N", "1", "1"));
        BulkAdd check = pickSheet(PanelSteps.ITEM, 8, xls);
        assertEquals(1, check.validRows.size());
        assertEquals(1, check.invalidRows.size());
        // The invalid tab's title carries its count, here (1).
        assertTrue(check.tabLayout.getTabAt(1).getText().toString().endsWith("(1)"));

        check.importer(null);
        assertTrue(check.isFinishing());
        // App.getDatabase() is called before DatabaseHelper.database is read, as in every import
        // test here.
        App.getDatabase();
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT STOCK, PRICE, category_id FROM product_list WHERE NAME='Pen'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(10.0, c.getDouble(0), 0.001);
            assertEquals(25.0, c.getDouble(1), 0.001);
            // a new category is made for the item
            try (Cursor category = DatabaseHelper.database.rawQuery("SELECT category_id FROM category_list WHERE CATEGORYNAME='Stationery'", null)) {
                assertTrue(category.moveToFirst());
                // The item points at the category created for its name during the import.
                assertEquals(category.getInt(0), c.getInt(2));
            }
        }

        // the same sheet again: the name is taken now
        BulkAdd again = pickSheet(PanelSteps.ITEM, 8, xls);
        // Pen is now rejected because its name exists, so the invalid count rises from 1 to 2.
        assertEquals(0, again.validRows.size());
        assertEquals(2, again.invalidRows.size());
    }

    /** Two items of the same new category are imported: the category is made once, and both are in it. */
    @Test
    public void aNewCategoryUsedByTwoItemsIsMadeOnce() throws Exception {
        String[] pen = item("Pen", "N", "10", "25");
        String[] ink = item("Ink", "N", "5", "40");
        pen[7] = "Stationery";
        ink[7] = "Stationery";
        BulkAdd check = pickSheet(PanelSteps.ITEM, 8, sheet(3, pen, ink));
        assertEquals(2, check.validRows.size());
        check.importer(null);
        App.getDatabase();
        // One query gives both the count and the single id. The id is then passed as the parameter
        // of the item count.
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT COUNT(*), MIN(category_id) FROM category_list WHERE CATEGORYNAME='Stationery'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            try (Cursor items = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM product_list WHERE category_id=?",
                    new String[]{c.getString(1)})) {
                assertTrue(items.moveToFirst());
                // Both Pen and Ink point at that one category.
                assertEquals(2, items.getInt(0));
            }
        }
    }

    @Test
    public void partiesAreImportedWithStateFromGstin() throws Exception {
        // Columns are name, phone, email, address, then two numbers, the registration type and the
        // GSTIN.
        File xls = sheet(2, new String[]{"Ravi Traders", "9000011111", "ravi@example.com", "Main Road", "5000", "100",
                "Regular - Registered", "27AAAAA0000A1Z5"});
        BulkAdd check = pickSheet(CONTACT, 3, xls);
        assertEquals(1, check.validRows.size());
        check.importer(null);
        App.getDatabase();
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT user_phone, gst_type, state_name FROM party_list WHERE NAME='Ravi Traders'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("9000011111", c.getString(0));
            // The type text "Regular - Registered" is stored as gst_type 0.
            assertEquals(0, c.getInt(1));
            // The state is filled in from the GSTIN. Only a non-empty value is checked.
            assertTrue(c.getString(2).length() > 0);
        }
    }

    /** A party with a one-character GSTIN and a party after it are both listed and imported. */
    @Test
    public void aShortGstinKeepsTheRowsAfterIt() throws Exception {
        // The first party's GSTIN is the single character "-". The row after it must still be read
        // and imported.
        File xls = sheet(2, new String[]{"Asha Stores", "9000022222", null, null, null, null, "Unregistered / Customer", "-"},
                new String[]{"Ravi Traders", "9000011111", null, null, null, null, "Regular - Registered", "27AAAAA0000A1Z5"});
        BulkAdd check = pickSheet(CONTACT, 3, xls);
        assertEquals(2, check.validRows.size());
        check.importer(null);
        App.getDatabase();
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM party_list WHERE NAME IN ('Asha Stores', 'Ravi Traders')", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
    }

    @Test
    public void onlyXlsFilesAreTaken() throws Exception {
        BulkAddHome home = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.ITEM, 8);
        home.upload(null);
        ShadowActivity.IntentForResult pick = BackupSteps.awaitForResult(home, 16, 5000);
        BackupSteps.answerWithFile(home, pick, File.createTempFile("items", ".csv"));
        // A .csv answer gives the Wrong_File_Select_a_xls_File toast.
        assertEquals(home.getString(melnoria.gstbillingapp.R.string.Wrong_File_Select_a_xls_File), PanelSteps.toast());
        home.next(null);
        // With no accepted file, next starts nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
