/*
 * Tests expense and income items, which are listed on the shared `Products` screen and edited with
 * `AddExpPro`. `items` opens the expense/income screen from the control panel and then its expense
 * or income list. The next started screen is taken from `CatalogueSteps.next`. Results are checked
 * by querying `product_list`.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Expense and income items (control panel ▸ Manage expense/income ▸ items). */
@RunWith(RobolectricTestRunner.class)
public class AddExpProTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
    }

    @After
    public void tearDown() {
        // The null check keeps `tearDown` from failing when setup throws before the shop is
        // assigned.
        if (shop != null) {
            shop.close();
        }
    }

    /** The expense (heads 2) or income (heads 3) item list of the expense/income screen. */
    private static Products items(int heads) throws Exception {
        QConsole panel = PanelSteps.openPanel();
        // Group 4, item 3 of the control panel opens the expense/income screen. The button clicked
        // then depends on `heads`: 2 opens the expense items, any other value the income items.
        ManageExpinc screen = PanelSteps.open(panel, 4, 3);
        screen.findViewById(heads == 2 ? R.id.scrledger_exp_items : R.id.scrledger_inc_items).performClick();
        return (Products) CatalogueSteps.next();
    }

    private static void type(AddExpPro form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void addsAnExpenseItem() throws Exception {
        Products list = items(2);
        list.addprod(null);
        AddExpPro form = (AddExpPro) CatalogueSteps.next();
        type(form, R.id.scrprod_name, "Rent");
        type(form, R.id.scrprod_price, "1000");
        shadowOf(form).clickMenuItem(R.id.save);
        assertTrue(form.isFinishing());
        // A new expense item is saved with `category_id` 1 and its typed price of 1000.
        assertEquals("1", CatalogueSteps.value("SELECT category_id FROM product_list WHERE NAME='Rent'"));
        assertEquals(1000.0, Double.parseDouble(CatalogueSteps.value("SELECT PRICE FROM product_list WHERE NAME='Rent'")), 0.001);
    }

    @Test
    public void editsAnIncomeItemAndRefusesATakenName() throws Exception {
        CatalogueSteps.addItem("7", "Interest", 10, 0, 2);
        CatalogueSteps.addItem("8", "Commission", 20, 0, 2);
        Products list = items(3);
        // Row index 1 is expected to open "Interest" (SNO 7), the item whose name is checked at
        // the end.
        CatalogueSteps.tapRow(list.recyclerView, 1);
        AddExpPro form = (AddExpPro) CatalogueSteps.next();
        type(form, R.id.scrprod_name, "Commission");
        shadowOf(form).clickMenuItem(R.id.save);
        // Renaming it to "Commission", a name another item already has, is refused: the form stays
        // open.
        assertFalse(form.isFinishing());

        type(form, R.id.scrprod_name, "Bank Interest");
        shadowOf(form).clickMenuItem(R.id.save);
        // A free name is saved onto the same row, SNO 7, rather than creating a new item.
        assertTrue(form.isFinishing());
        assertEquals("Bank Interest", CatalogueSteps.value("SELECT NAME FROM product_list WHERE SNO='7'"));
    }
}
