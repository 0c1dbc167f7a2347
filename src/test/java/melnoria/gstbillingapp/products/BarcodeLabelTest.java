/*
 * Drives the barcode label flow from start to finish on Robolectric. A category with one barcoded
 * item is built, and the control panel's barcode entry is tapped. The category is then chosen and
 * confirmed, and the test waits for the PDF viewer. Each test gets a fresh Shop from
 * CatalogueSteps, which tearDown closes.
 */
package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.utility.PdfActivity;

/** Barcode labels of a category's items as a PDF (control panel ▸ Barcode ▸ Generate). */
@RunWith(RobolectricTestRunner.class)
public class BarcodeLabelTest {

    /**
     * First index handed to PanelSteps.tap to reach the barcode entry on the control panel.
     */
    private static final int BARCODE = 6;

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void writesTheLabelsOfACategoryAndOpensThem() throws Exception {
        CatalogueSteps.addCategory(3, "Fruits");
        CatalogueSteps.addItem("1", "Apple", 50, 10, 3);
        // The barcode is written straight into Apple's row so that the category has an item with a
        // barcode to label.
        DatabaseHelper.database.execSQL("UPDATE product_list SET BARCODE='1234567' WHERE SNO='1'");
        QConsole panel = PanelSteps.openPanel();
        PanelSteps.tap(panel, BARCODE, 0);
        CatalogueSteps.pick(0);
        // Picking option 0 leads to the category list, whose first row, Fruits, is tapped and then
        // confirmed with positiveBtn.
        Categories categories = (Categories) CatalogueSteps.next();
        CatalogueSteps.tapRow(categories.recyclerView, 0);
        CatalogueSteps.press(R.id.positiveBtn);
        // The viewer may start some time after the press, so the test polls for up to 10000 ms
        // until an activity start is recorded.
        assertTrue(Host.idleUntil(() -> org.robolectric.Shadows.shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        Activity viewer = CatalogueSteps.next();
        assertTrue(viewer instanceof PdfActivity);
        File pdf = new File(viewer.getIntent().getData().getPath());
        assertEquals("Fruits.pdf", pdf.getName());
        // A PDF file begins with the bytes "%PDF", so its first four bytes show that a real PDF
        // was written; the file is named after the category.
        byte[] head = new byte[4];
        System.arraycopy(Files.readAllBytes(pdf.toPath()), 0, head, 0, 4);
        assertEquals("%PDF", new String(head));
    }
}
