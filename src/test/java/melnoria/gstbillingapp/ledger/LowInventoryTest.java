package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** C8: the low-stock list (control panel ▸ Item ▸ Low Stock) and its way to an item's ledger. */
@RunWith(RobolectricTestRunner.class)
public class LowInventoryTest {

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

    private static void alertAt(String sno, String level, int service) {
        DatabaseHelper.database.execSQL("UPDATE product_list SET STOCK_ALERT_AT=?, is_service=? WHERE SNO=?",
                new Object[]{level, service, sno});
    }

    @Test
    public void listsTheItemsAtOrBelowTheirAlertLevel() throws Exception {
        CatalogueSteps.addItem("1", "Apple", 50, 2, 0);
        alertAt("1", "5", 0);
        CatalogueSteps.addItem("2", "Banana", 20, 10, 0);
        alertAt("2", "5", 0);
        CatalogueSteps.addItem("3", "Cherry", 80, 0, 0);
        CatalogueSteps.addItem("4", "Repair", 80, 0, 0);
        alertAt("4", "5", 1);
        QConsole panel = PanelSteps.openPanel();
        LowInventory list = PanelSteps.open(panel, PanelSteps.ITEM, 3);
        assertEquals(1, list.recycler.getAdapter().getItemCount());
        assertTrue(String.valueOf(list.getSupportActionBar().getTitle()).contains("(1)"));

        CatalogueSteps.tapRow(list.recycler, 0);
        Activity ledger = CatalogueSteps.next();
        assertTrue(ledger instanceof Ledger);
        assertEquals("1", InvoiceHelper.pendingReference);
    }
}
