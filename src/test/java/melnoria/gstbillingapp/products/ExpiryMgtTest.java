/*
 * Checks the expiry screen's three lists against items dated relative to today: Milk in 5 days,
 * Cheese in 30 and Bread 2 days past. The day window is set first through a numeric prompt. Each
 * list button then opens a LowInventory screen whose rows are counted.
 */
package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Expiry management (control panel ▸ Item ▸ Expiration Management). */
@RunWith(RobolectricTestRunner.class)
public class ExpiryMgtTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
        expiring("1", "Milk", 5);
        expiring("2", "Cheese", 30);
        expiring("3", "Bread", -2);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /** An item whose expiry date, as the product form writes it, is days from today. */
    private static void expiring(String sno, String name, int days) {
        CatalogueSteps.addItem(sno, name, 10, 1, 0);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, days);
        // Dates are stored as text in dd/MMM/yyyy form with English month names, so the stored
        // value does not depend on the default locale.
        String text = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(date.getTime());
        DatabaseHelper.database.execSQL("UPDATE product_list SET EXPIRY_DATE=? WHERE SNO=?", new Object[]{text, sno});
    }

    private static int rows(LowInventory list) {
        // A list with nothing to show may have no adapter, so a missing adapter counts as zero
        // rows.
        return list.recycler.getAdapter() == null ? 0 : list.recycler.getAdapter().getItemCount();
    }

    @Test
    public void sortsItemsByTheirExpiry() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        // Position 5 of the Item group opens the expiry screen; days(null) asks for the window,
        // which is answered with 10.
        ExpiryMgt screen = PanelSteps.open(panel, PanelSteps.ITEM, 5);
        screen.days(null);
        CatalogueSteps.enter("10");
        // The entered window is read back from setting "38".
        assertEquals("10", DatabaseHelper.getSettingValue("38"));

        screen.soon(null);
        LowInventory soon = (LowInventory) CatalogueSteps.next();
        // With a 10-day window only Milk, at 5 days, is soon. Cheese, at 30 days, is outside the
        // window and Bread has already expired. That gives one row each for soon and expired, and
        // all three in the full list.
        assertEquals(1, rows(soon));
        screen.exprd(null);
        LowInventory expired = (LowInventory) CatalogueSteps.next();
        assertEquals(1, rows(expired));
        screen.all(null);
        LowInventory all = (LowInventory) CatalogueSteps.next();
        assertEquals(3, rows(all));
    }
}
